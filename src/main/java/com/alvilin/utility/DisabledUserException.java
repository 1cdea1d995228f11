package com.alvilin.utility;

/**
 * The user who logs in is disabled.
 */
public class DisabledUserException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public DisabledUserException(String message)
    {
        super(message);
    }
}
