package com.alvilin.client.delegate.common;

import com.alvilin.core.AlraNoException;

/**
 * A service locator could not be set up, or could not find what a delegate asked for.
 */
public class ServiceLocatorException extends AlraNoException
{
    public ServiceLocatorException(Throwable cause)
    {
        super(cause == null ? null : cause.toString(), cause);
    }
}
