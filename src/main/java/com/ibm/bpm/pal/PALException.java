package com.ibm.bpm.pal;

import com.alvilin.core.AlraNoException;

/**
 * A process app lifecycle action failed.
 */
public class PALException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public PALException(String message)
    {
        super(message);
    }
}
