package com.alvilin.core;

import com.alvilin.server.core.Messages;

/**
 * The unchecked exception of the product. A message given together with an argument array is a
 * key of the server message bundle and is resolved through {@link Messages}.
 */
public class AlraNoRuntimeException extends RuntimeException
{
    public AlraNoRuntimeException(String message)
    {
        super(message);
    }

    public AlraNoRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AlraNoRuntimeException(Throwable cause)
    {
        super(cause);
    }

    public AlraNoRuntimeException(String messageKey, Object[] args)
    {
        super(Messages.getMessage(messageKey, args));
    }

    /**
     * Returns the given throwable itself when it already is an AlraNoRuntimeException, else wraps it.
     */
    public static AlraNoRuntimeException asAlraNoRuntimeException(Throwable t)
    {
        if (t instanceof AlraNoRuntimeException)
        {
            return (AlraNoRuntimeException) t;
        }
        return new AlraNoRuntimeException(t);
    }
}
