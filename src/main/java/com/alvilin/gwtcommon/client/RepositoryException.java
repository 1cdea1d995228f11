package com.alvilin.gwtcommon.client;

import java.io.Serializable;

/**
 * A console service call that failed on the server, with the reason as its message.
 */
public class RepositoryException extends Exception implements Serializable
{
    public RepositoryException()
    {
    }

    public RepositoryException(String message)
    {
        super(message);
    }

    public RepositoryException(Throwable cause)
    {
        super(cause == null ? null : cause.getMessage());
    }
}
