/*
 * Terminates each BPD instance in a batch through the debug server's BPD engine services, with one
 * call per instance in array order. Progress and cancel handling match the other batch jobs here:
 * one unit of work per instance, and a check of the monitor before each call.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A job to terminate multiple BPD instances.
 * 
 */
public class MultiTerminateInstanceJob extends TWServerJob
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    private BPDInstanceSearchResult[] instances;
    
    public MultiTerminateInstanceJob(BPDInstanceSearchResult[] instances)
    {
        super(messages.getString("MultiTerminateInstanceJob_jobName"));
        
        this.instances = instances;
    }

    @Override
    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
        BPDEngineServicesDelegate delegate = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();

        int instancesCount = instances.length;
        // The task size is the instance count, so a monitor shows 3 of 5 after the third
        // termination.
        monitor.beginTask(getName(), instancesCount);

        for (int i = 0; i < instancesCount && !monitor.isCanceled(); ++i)
        {
            delegate.terminateInstance(instances[i].getInstanceId());

            monitor.worked(1);
        }

        // Nothing is returned, since only the side effect on the server matters.
        return null;
    }

    @Override
    protected void doUpdateUI(Object serverOperationObject)
    {
    }

}
