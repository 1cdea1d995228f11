/*
 * Checked exception that carries only a message, signalling denied authorization.
 */
package com.alvilin.gwtcommon.client.security;

public class AuthorizationDeniedException extends Exception
{
    public AuthorizationDeniedException(String exceptionMsg)
    {
        super(exceptionMsg);
    }
}
