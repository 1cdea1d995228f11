package com.alvilin.component.common.web;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.TaskDelegateFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.web.CoachWebUIData;
import com.alvilin.component.common.workflow.EJBWorkflowManagerDelegate;
import com.alvilin.component.common.workflow.EJBWorkflowManagerDelegateFactory;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.component.common.worker.WebWorker;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.ProcessItemComponentConfig;
import com.alvilin.data.Task;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.ejb.workflow.DebugContext;
import com.alvilin.servlet.util.LswRequestWrapper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Runs the services that the console's web requests start (zWorkflowState 5: the service of
 * zProcessRef, or zProcessId, in the request's versioning context, run as a task made for the session's user; 1: the
 * service of the task zTaskId, on to its coach, stepping through it for the designer when zDbg is 1) through the
 * workflow manager bean, as the session's user. The request's parameters named as the service's input parameters
 * are its inputs, as typed; a completed service's outputs are the parameters of the page that shows it. A step
 * that waits for a person is shown and read back by the web screen of its kind (the factory that the
 * step kind's settings name, processItemComponents/component/webUiFactory): its screen's page is
 * generated from the step's data kept in the session, and a screen posted back resumes the task's
 * service with what the screen reads from it. A task whose service has finished, or ended in an error, is closed by
 * the user who ran it; a task with no service opens on the portal's task details.
 */
public class WebWorkflowManager
{
    private static final Category logCat = Logger.getLogger(WebWorkflowManager.class.getName());

    public static final String START_PROCESS = "5";

    public static final String RUN_TASK = "1";

    /** The parameter type of a service's inputs. */
    private static final int INPUT = 1;

    private final ServletContext context;

    private Map<String, TWComponentWebUIImpl> webUIs;

    public WebWorkflowManager(ServletContext context)
    {
        this.context = context;
    }

    public WebWorkflowManagerResult processRequest(String workflowState, LswRequestWrapper wrapper, HttpServletResponse response,
                                                   VersioningContext versioningContext) throws AlraNoException
    {
        if (RUN_TASK.equals(workflowState))
        {
            return runTask(wrapper, response, new HashMap());
        }
        if (!START_PROCESS.equals(workflowState))
        {
            throw new AlraNoException("Unknown workflow state " + workflowState);
        }
        Reference<POType.TWProcess> reference;
        if (wrapper.getParameter("zProcessRef") != null)
        {
            reference = Reference.fromExternalString(wrapper.getParameter("zProcessRef"));
        }
        else if (wrapper.getParameter("zProcessId") != null)
        {
            reference = Reference.getLocalReference(ID.<POType.TWProcess>fromExternalString(wrapper.getParameter("zProcessId")));
        }
        else
        {
            throw new AlraNoException("The request names no service (zProcessRef or zProcessId)");
        }
        HashMap inputs = new HashMap();
        TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(versioningContext, reference);
        for (TWProcessParameter parameter : service.getProcessParameters())
        {
            String value = wrapper.getTypedParameter(parameter.getName());
            if (parameter.getParameterType() == INPUT && value != null)
            {
                // the service gets it as typed
                inputs.put("local." + parameter.getName(), value);
            }
        }
        // The service runs as a task made for the user (as a designer runs a service with a task), so that a coach it
        // reaches is shown and posted back as the task's.
        UserPreference preference = (UserPreference) wrapper.getRequest().getSession().getAttribute("userPreference");
        Task task = new Task();
        task.setRootVersioningContext(versioningContext);
        task.setSendTo(new String[] { SecurityDelegateFactory.getInstance().newInstance().getCurrentUserName(preference) });
        task.setSubject(service.getName());
        task.setStartProcessRef(BasedReference.get(versioningContext, reference));
        BigDecimal taskId = TaskDelegateFactory.getInstance().newInstance().newTask(task, null, preference).getTaskIds().get(0);
        if (logCat.isDebugEnabled())
        {
            logCat.debug("Service " + Reference.toExternalString(reference) + " runs as task " + taskId);
        }
        wrapper.getParameterMap().put("zTaskId", Collections.singletonList(taskId.toString()));
        return runTask(wrapper, response, inputs);
    }

    private WebWorkflowManagerResult runTask(LswRequestWrapper wrapper, HttpServletResponse response, HashMap additionalVariables) throws AlraNoException
    {
        String applicationId = wrapper.getParameter("applicationId");
        DebugContext debugContext = new DebugContext(applicationId == null ? 0 : Integer.parseInt(applicationId),
            wrapper.getParameter("applicationInstanceId"));
        UserPreference preference = (UserPreference) wrapper.getRequest().getSession().getAttribute("userPreference");
        BigDecimal taskId = new BigDecimal(wrapper.getParameter("zTaskId"));
        com.alvilin.client.persistence.Task task = TaskFactory.getInstance().findByPrimaryKey(ID.get(POType.Task, taskId));
        if (task.getStartProcessRef() == null)
        {
            // a task with no service is read and closed on its details page in the portal, with its own instance (0: none)
            try
            {
                response.sendRedirect("/portal/taskDetails.do?taskId=" + taskId + "&bpdInstanceId="
                    + Objects.toString(ID.getBigDecimal(task.getBpdInstanceId()), "0"));
            }
            catch (IOException e)
            {
                throw new AlraNoException("Cannot show the details of task " + taskId + ": " + e, e);
            }
            return new WebWorkflowManagerResult(WebWorkflowManagerResult.RESPONSE_COMPLETED, null, null);
        }
        Id id = new Id.TaskId(taskId);
        HttpSession session = wrapper.getRequest().getSession();
        Object workerData = null;
        // the user who does the task, as a service run by the user names its user
        SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
        additionalVariables.put("tw_system.user_id", ID.getBigDecimal(security.getCurrentUserId(preference)).toString());
        additionalVariables.put("tw_system.user_loginName", security.getCurrentUserName(preference));
        // A screen posted back is read by the web screen of the step kind that showed it.
        for (TWComponentWebUIImpl webUI : getWebUIs().values())
        {
            if ("POST".equals(wrapper.getRequest().getMethod()) && session.getAttribute(webUI.getWebUISessionKey(id)) != null)
            {
                ProcessScreenResult screen = webUI.processScreen(id, wrapper, response, context);
                workerData = screen.getWorkerData();
                if (screen.getOldStyleValues() != null)
                {
                    additionalVariables.putAll(screen.getOldStyleValues());
                }
            }
        }
        EJBWorkflowManagerDelegate delegate = EJBWorkflowManagerDelegateFactory.getInstance().newInstance();
        EJBWorkflowManagerResult result;
        try
        {
            result = delegate.resumeTask(taskId, workerData, additionalVariables, "1".equals(wrapper.getParameter("zDbg")) ? 1 : 0,
                debugContext, preference);
        }
        catch (AlraNoException e)
        {
            // a run that ends in an error is over as a finished one is; the error page shows its error
            closeUnlessClosed(taskId, preference);
            throw e;
        }
        finally
        {
            delegate.cleanup();
        }
        if (result.getResult() == 1)
        {
            closeUnlessClosed(taskId, preference);
        }
        if (result.getResult() != WebWorker.RESULT_WEB_UI_INTERACTION)
        {
            return toWebResult(result);
        }
        // The step's screen, generated by its kind's web screen from the step's data kept in the session.
        WebUIInteractionData data = (WebUIInteractionData) result.getData();
        TWComponentWebUIImpl webUI = getWebUIs().get(data.getComponentName());
        if (webUI == null)
        {
            throw new AlraNoException("No web screen is set for the steps of kind " + data.getComponentName());
        }
        Coach coach = ((CoachWebUIData) data).getCoach();
        session.setAttribute(webUI.getWebUISessionKey(id), coach);
        String componentId = ID.toExternalString(coach.getCoachId());
        wrapper.getParameterMap().put(TWComponentWebUIImpl.COMPONENT_ID, Collections.singletonList(componentId));
        GenerateScreenResult screen = webUI.generateScreen(id, wrapper, response);
        HashMap parameters = new HashMap();
        parameters.put("zTaskId", taskId.toString());
        parameters.put(TWComponentWebUIImpl.COMPONENT_ID, componentId);
        // why a posted coach is shown again, the page's message
        if (((CoachWebUIData) data).getMessage() != null)
        {
            parameters.put("zMessage", ((CoachWebUIData) data).getMessage());
        }
        return new WebWorkflowManagerResult(WebWorkflowManagerResult.CONTINUE_WITH_PAGE, screen.getPageName(), parameters);
    }

    /**
     * A finished service's task, unless the engine closed it with its instance's activity, is closed by its user as a task
     * done in the web; one stopped at a coach stays open until the coach's post finishes it.
     */
    private static void closeUnlessClosed(BigDecimal taskId, UserPreference preference) throws AlraNoException
    {
        if (!TaskCore.STATUS_CLOSED.equals(TaskFactory.getInstance().findByPrimaryKey(ID.get(POType.Task, taskId)).getStatus()))
        {
            TaskDelegateFactory.getInstance().newInstance().closeTask(taskId, preference);
        }
    }

    /** The web screens of the step kinds whose settings name a web screen factory, by step kind. */
    private synchronized Map<String, TWComponentWebUIImpl> getWebUIs() throws AlraNoException
    {
        if (webUIs == null)
        {
            Map<String, TWComponentWebUIImpl> made = new HashMap<String, TWComponentWebUIImpl>();
            ProcessItemComponentConfig[] components = TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponent();
            for (int i = 0; components != null && i < components.length; i++)
            {
                if (components[i].getWebUiFactory() != null)
                {
                    try
                    {
                        TWComponentWebUIFactory factory = (TWComponentWebUIFactory) Class.forName(components[i].getWebUiFactory().getName()).newInstance();
                        factory.setConfig(components[i]);
                        made.put(components[i].getName(), (TWComponentWebUIImpl) factory.createWebUI());
                    }
                    catch (AlraNoException e)
                    {
                        throw e;
                    }
                    catch (Exception e)
                    {
                        throw new AlraNoException("Cannot make the web screen of the steps of kind " + components[i].getName() + ": " + e, e);
                    }
                }
            }
            webUIs = made;
        }
        return webUIs;
    }

    private WebWorkflowManagerResult toWebResult(EJBWorkflowManagerResult result) throws AlraNoException
    {
        switch (result.getResult())
        {
            case 1:
                HashMap parameters = new HashMap();
                if (result.getData() instanceof Map)
                {
                    for (Object entry : ((Map) result.getData()).entrySet())
                    {
                        Map.Entry output = (Map.Entry) entry;
                        parameters.put(String.valueOf(output.getKey()), String.valueOf(output.getValue()));
                    }
                }
                return new WebWorkflowManagerResult(WebWorkflowManagerResult.PROCESS_FINISHED, null, parameters);
            case 0:
                return new WebWorkflowManagerResult(WebWorkflowManagerResult.PROCESS_ALREADY_FINISHED, null, null);
            case 4:
                return new WebWorkflowManagerResult(WebWorkflowManagerResult.PROCESS_STOPPED, null, null);
            case 6:
                return new WebWorkflowManagerResult(WebWorkflowManagerResult.TASK_CLOSED, null, null);
            case 7:
                return new WebWorkflowManagerResult(WebWorkflowManagerResult.TASK_NOT_OWNED, null, null);
            default:
                throw new AlraNoException("The service stopped at a step the web console does not show (result " + result.getResult() + ")");
        }
    }
}
