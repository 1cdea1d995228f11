/*
 * Asks the debug server's BPD engine to fire one attached timer, picked out by a running instance
 * id and a tree node id, and leaves the UI untouched afterwards.
 */
package com.alvilin.client.ae.server.job.bpd;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Job to fire an attached-timer flow object in a running BPD instance on the debug server.
 */
public class FireTimerJob extends TWServerJob
{
    private static final Category logger = Category.getInstance(FireTimerJob.class);

    private final BPDInstanceId instanceId;
    /**
     * Tree node id of the timer within the instance, passed to the engine unchanged.
     */
    private final int treeNodeId;

    public FireTimerJob(BPDInstanceId instanceId, int treeNodeId)
    {
        super(AEMessages.getInstance().getString("client.ae.server.job.bpd.FireTimerJob.fireTimer")); //$NON-NLS-1$
        this.instanceId = instanceId;
        this.treeNodeId = treeNodeId;
    }

    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: doServerOperation()"); //$NON-NLS-1$

        // Returns null because the engine call gives nothing to show; a failure leaves this method
        // as an exception.
        AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices().fireAttachedTimer(instanceId, treeNodeId);
        return null;
    }

    protected void doUpdateUI(Object serverResult)
    {
        // no UI to update
    }
}
