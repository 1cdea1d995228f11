package com.alvilin.bpd.runtime.engine.notification;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.core.AlraNoException;

/**
 * A notification that the BPD object should simply resume execution.
 * 
 * Its applyToEngine() method just causes the engine to resume execution.
 * Its getWorkerData method returns null. 
 */
@Persisted
public class BPDResumeNotification extends BPDNotification
{
    /**
     * A resume carries no payload, so the only state is the serialization version.
     */
    private static final long serialVersionUID = -2251058129517634893L;

    /**
     * Null, because a resume has no data for a flow component worker.
     */
    public BPDFlowComponentWorkerData getWorkerData()
    {
        return null;
    }

    @Override
    public void applyToEngine(BPDInstance bpdInstance, BPDEngine engine)
    throws AlraNoException
    {
        // The instance is not used; resuming the engine is the whole effect.
        engine.resume();
    }
}
