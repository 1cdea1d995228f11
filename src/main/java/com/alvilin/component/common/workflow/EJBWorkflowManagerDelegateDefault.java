/*
 * Runs or resumes a service on a remote workflow manager bean. Each call looks up the bean home
 * through the service locator, narrows it for RMI-IIOP, releases any bean held from an earlier
 * call, creates a fresh bean and delegates to it. The created bean stays in the field until the
 * next call or cleanup removes it, so a delegate holds at most one bean at a time.
 */
package com.alvilin.component.common.workflow;

import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.server.ejb.workflow.DebugContext;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;

import java.math.BigDecimal;
import java.util.HashMap;

import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
 * Creates a workflow manager bean (ejb/EJBWorkflowManager) for the service and runs it there;
 * the bean is kept until cleanup, as the run's execution context lives in it.
 */
public class EJBWorkflowManagerDelegateDefault implements EJBWorkflowManagerDelegate
{
    private static final Logger log = Logger.getLogger(EJBWorkflowManagerDelegateDefault.class);

    private EJBWorkflowManagerInterface bean;

    public EJBWorkflowManagerResult runProcess(VersioningContext context, BasedReference<POType.TWProcess> processRef, HashMap inputs,
                                               UserPreference userPreference, boolean userInitiated) throws AlraNoException
    {
        try
        {
            ServiceLocator locator = ServiceLocator.getDefaultInstance();
            EJBWorkflowManagerHome home = (EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                locator.lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class);
            // Removes the bean of a previous call before the new one is made; otherwise the
            // earlier bean would be overwritten without being removed.
            cleanup();
            // A new run binds the bean to the versioned service at creation, whereas resumeTask
            // creates the bean with no arguments and names the task in the call.
            bean = home.create(context, processRef);
            return bean.runProcess(inputs, userPreference, userInitiated);
        }
        catch (AlraNoException e)
        {
            // Platform exceptions pass through unchanged; anything else, such as lookup or remote
            // failures, is wrapped by BusinessDelegateException.
            throw e;
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public EJBWorkflowManagerResult resumeTask(BigDecimal taskId, Object workerData, HashMap additionalVariables, int debug,
                                               DebugContext debugContext, UserPreference userPreference)
        throws AlraNoException
    {
        try
        {
            EJBWorkflowManagerHome home = (EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                ServiceLocator.getDefaultInstance().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class);
            cleanup();
            bean = home.create();
            return bean.resumeTask(taskId, workerData, additionalVariables, debug, debugContext, userPreference, true);
        }
        catch (AlraNoException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public void cleanup()
    {
        if (bean != null)
        {
            try
            {
                // A failing remove is only logged and the field is still cleared, so cleanup does
                // not throw and the removed bean is not used again.
                bean.remove();
            }
            catch (Exception e)
            {
                log.warn("Cannot remove the workflow manager bean: " + e);
            }
            bean = null;
        }
    }
}
