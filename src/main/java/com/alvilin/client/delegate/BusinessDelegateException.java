package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

/**
 * The failure a business delegate reports to its caller, whichever route (in-process core, EJB, or
 * WebSphere subject wrapper) the call took. The original failure is kept as the cause.
 */
public class BusinessDelegateException extends AlraNoException
{
    public BusinessDelegateException(String message)
    {
        super(message);
    }

    public BusinessDelegateException(Throwable cause)
    {
        super(cause == null ? null : cause.toString(), cause);
    }

    /**
     * Returns the throwable itself when it already is a BusinessDelegateException, otherwise a new
     * one whose cause it is.
     */
    public static BusinessDelegateException asBusinessDelegateException(Throwable t)
    {
        if (t instanceof BusinessDelegateException) {
            return (BusinessDelegateException) t;
        }
        return new BusinessDelegateException(t);
    }
}
