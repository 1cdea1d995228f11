package com.alvilin.client.ae.sm.forms.service.jobs;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.ServiceDebugModel;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.UserPreference;
import com.alvilin.server.ejb.workflow.DebugContext;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;

import java.util.HashMap;

import javax.rmi.PortableRemoteObject;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Runs a service on the debug server in debug mode for the designer (application 2, this
 * designer's run id) as the designer's user. Where the run stops at a breakpoint, the job waits
 * in the debug model until the user resumes it; then it runs on to the next breakpoint or the end.
 */
public class DebugServiceJob extends TWServerJob<EJBWorkflowManagerResult>
{
    private final VersioningContext context;
    private final ID<POType.TWProcess> serviceId;
    private EJBWorkflowManagerInterface workflowManager;

    public DebugServiceJob(VersioningContext context, ID<POType.TWProcess> serviceId)
    {
        super("Debug service");
        this.context = context;
        this.serviceId = serviceId;
    }

    protected EJBWorkflowManagerResult doServerOperation(IProgressMonitor monitor) throws Exception
    {
        HashMap<String, Object> variables = null;
        if (workflowManager == null)
        {
            EJBWorkflowManagerHome home = (EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                AlraNoLibraryModel.getDebugServerNode().getServiceLocator().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class);
            workflowManager = home.create(context, BasedReference.get(context, Reference.getLocalReference(serviceId)));
            SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
            variables = new HashMap<String, Object>();
            variables.put("tw_system.user_id", ID.getBigDecimal(security.getCurrentUserId(null)).toString());
            variables.put("tw_system.user_loginName", security.getCurrentUserName(null));
        }
        return workflowManager.resumeProcess(null, variables, 1, new DebugContext(2, AEPlugin.APPLICATION_INSTANCE_ID), new UserPreference(), true);
    }

    /** A run halted at a breakpoint (result 4 with the debug event) waits to be resumed. */
    protected void doUpdateUI(EJBWorkflowManagerResult result)
    {
        if (result != null && result.getResult() == 4 && result.getData() instanceof DebugEvent)
        {
            ServiceDebugModel.getInstance().setResumer(((DebugEvent) result.getData()).getExecutionContextGUID(), new Runnable()
            {
                public void run()
                {
                    schedule();
                }
            });
        }
    }
}
