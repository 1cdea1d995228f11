/*
 * Asks the BPD engine services of the debug server node to describe the execution context of one
 * BPD instance, and returns that description untyped as the job result. The constructor only
 * stores its arguments, and all server work happens in doServerOperation.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.math.BigDecimal;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A Job that loads the descriptor for a BPD Instance.
 */
public class LoadInstanceDescriptorJob extends TWServerJob
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    private BigDecimal instanceId;
    @SuppressWarnings("unused")
    private VersioningContext context;

    public LoadInstanceDescriptorJob(VersioningContext context, BigDecimal instanceId)
    {
        super(messages.getString("LoadInstanceDescriptorJob_jobName"));
        
        this.instanceId = instanceId;
        this.context = context;
    }

    @Override
    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
        // The raw BigDecimal id is wrapped in a BPDInstanceId because that is the type the engine
        // call takes, and the description comes back as a plain Object.
        return AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices().describeBPDExecutionContext(new BPDInstanceId(instanceId));
    }

    @Override
    protected void doUpdateUI(Object serverOperationObject)
    {
    }

}
