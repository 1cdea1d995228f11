/*
 * A single shared factory; each newInstance call builds a new AuthorizationServiceDelegateDefault,
 * which keeps no fields of its own.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the AuthorizationService bean.
 */
public class AuthorizationServiceDelegateFactory
{
    private static final AuthorizationServiceDelegateFactory instance = new AuthorizationServiceDelegateFactory();

    public static AuthorizationServiceDelegateFactory getInstance()
    {
        return instance;
    }

    public AuthorizationServiceDelegate newInstance()
    {
        return new AuthorizationServiceDelegateDefault();
    }
}
