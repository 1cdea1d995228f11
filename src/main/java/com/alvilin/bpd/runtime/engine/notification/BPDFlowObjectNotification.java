package com.alvilin.bpd.runtime.engine.notification;

import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.core.AlraNoException;

/**
 * A notification for the node of the execution tree whose filter matches it: the engine runs
 * that node with the data the notification carries.
 */
public abstract class BPDFlowObjectNotification extends BPDNotification
{
    private static final long serialVersionUID = 1L;

    public abstract BPDFlowComponentWorkerData getWorkerData(BPDExecutionTreeNode targetNode);

    @Override
    public void applyToEngine(BPDInstance bpdInstance, BPDEngine engine) throws AlraNoException
    {
        engine.processNotification(this);
    }
}
