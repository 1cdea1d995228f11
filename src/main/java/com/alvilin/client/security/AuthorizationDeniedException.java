package com.alvilin.client.security;

import com.alvilin.core.AlraNoException;

/**
 * The calling user lacks the permission an action needs.
 */
public class AuthorizationDeniedException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public AuthorizationDeniedException(String message)
    {
        super(message);
    }
}
