package com.alvilin.bpd.runtime.engine.quartz;

import com.alvilin.core.AlraNoException;

/**
 * A notification reached an instance that is missing or no longer running.
 */
public class BPDIncorrectExecutionStatus extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public BPDIncorrectExecutionStatus(String message)
    {
        super(message);
    }
}
