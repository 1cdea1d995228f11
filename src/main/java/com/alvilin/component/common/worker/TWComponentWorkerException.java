/*
 * Signals a failure of a step's worker as an AlraNoException.
 */
package com.alvilin.component.common.worker;

import com.alvilin.core.AlraNoException;

/**
 * A failure of a service step's worker.
 */
public class TWComponentWorkerException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public TWComponentWorkerException(String message)
    {
        super(message);
    }

    public TWComponentWorkerException(Throwable cause)
    {
        // Takes the cause's message as its own, so the cause must not be null; a cause without a
        // message gives a null message.
        super(cause.getMessage(), cause);
    }
}
