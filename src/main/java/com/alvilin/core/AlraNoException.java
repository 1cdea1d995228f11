package com.alvilin.core;

import com.alvilin.server.core.Messages;

/**
 * The checked exception of the product. A message given together with an argument array is a key
 * of the server message bundle and is resolved through {@link Messages}.
 */
public class AlraNoException extends Exception
{
    private String errorCode;

    public AlraNoException()
    {
        super();
    }

    public AlraNoException(String message)
    {
        super(message);
    }

    public AlraNoException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AlraNoException(Throwable cause)
    {
        super(cause);
    }

    public AlraNoException(String messageKey, Object[] args)
    {
        super(Messages.getMessage(messageKey, args));
        this.errorCode = messageKey;
    }

    /** The message key the exception was made with, as its error code; null for a plain message. */
    public String getErrorCodeString()
    {
        return errorCode;
    }

    /**
     * Returns the given throwable itself when it already is an AlraNoException, else wraps it.
     */
    public static AlraNoException asAlraNoException(Throwable t)
    {
        if (t instanceof AlraNoException)
        {
            return (AlraNoException) t;
        }
        return new AlraNoException(t);
    }
}
