package com.alvilin.client.persistence.common;

/**
 * A persistent object that was asked for does not exist.
 */
public class ObjectNotFoundException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public ObjectNotFoundException(String message)
    {
        super(message);
    }
}
