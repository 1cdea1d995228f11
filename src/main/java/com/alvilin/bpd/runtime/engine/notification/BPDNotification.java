package com.alvilin.bpd.runtime.engine.notification;

import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Something that happened to a process instance (a task completed, a timer fired, a resume was
 * asked for); the scheduler hands it to the instance's engine.
 */
public abstract class BPDNotification implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Called in the delivering transaction before the instance is locked: false when the
     * notification has nothing left to do, so the instance is not locked or run.
     */
    public boolean applyBeforeInstanceLock(BigDecimal instanceId) throws AlraNoException
    {
        return true;
    }

    public abstract void applyToEngine(BPDInstance bpdInstance, BPDEngine engine) throws AlraNoException;
}
