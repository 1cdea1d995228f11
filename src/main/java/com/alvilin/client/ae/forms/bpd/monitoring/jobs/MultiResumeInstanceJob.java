/*
 * Resumes each BPD instance in a batch on the debug server, choosing the resume call by the
 * instance's execution status. Instances are handled in array order with one unit of progress
 * each. A cancel request stops the loop before the next instance, and instances already resumed
 * stay resumed. An empty array starts a zero-length task and returns at once.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A job to resume multiple BPD instances.
 * 
 */
public class MultiResumeInstanceJob extends TWServerJob
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    private BPDInstanceSearchResult[] instances;
    
    public MultiResumeInstanceJob(BPDInstanceSearchResult[] instances)
    {
        super(messages.getString("MultiResumeInstanceJob_jobName"));
        
        this.instances = instances;
    }

    @Override
    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
        BPDEngineServicesDelegate delegate = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();

        int instancesCount = instances.length;
        monitor.beginTask(getName(), instancesCount);

        for (int i = 0; i < instancesCount && !monitor.isCanceled(); ++i)
        {
            // status 3 marks a failed instance, which needs its own resume call
            if (instances[i].getExecutionStatus() == 3)
            {
                delegate.resumeFailedInstance(instances[i].getInstanceId());
            }
            else
            {
                // Every status other than 3 goes to the plain resume call.
                delegate.resumeInstance(instances[i].getInstanceId());
            }

            monitor.worked(1);
        }

        // The job produces no value, so its result is always null.
        return null;
    }

    @Override
    protected void doUpdateUI(Object serverOperationObject)
    {
    }


}
