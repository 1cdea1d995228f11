package com.alvilin.component.common;

import com.alvilin.core.AlraNoException;

/**
 * A component of a service step that cannot do what it was asked.
 */
public class TWComponentException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public TWComponentException(Throwable cause)
    {
        super(cause);
    }
}
