package com.alvilin.bpd.runtime.engine;

import com.alvilin.core.AlraNoException;

/**
 * The process monitor's supervisor halted the instance.
 */
public class BPDHaltedException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public BPDHaltedException(String message)
    {
        super(message);
    }
}
