package com.alvilin.client.persistence.common;

import com.alvilin.core.AlraNoRuntimeException;

/** A reference whose dependency path leads nowhere from the context it is resolved in. */
public class BrokenReferenceException extends AlraNoRuntimeException
{
    private static final long serialVersionUID = 1L;

    public BrokenReferenceException(String message)
    {
        super(message);
    }
}
