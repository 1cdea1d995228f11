/*
 * A single shared factory; each newInstance call builds a new AuthorizationAPIDelegateDefault,
 * which keeps no fields, so creating many costs little.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the AuthorizationAPI bean.
 */
public class AuthorizationAPIDelegateFactory
{
    private static final AuthorizationAPIDelegateFactory instance = new AuthorizationAPIDelegateFactory();

    public static AuthorizationAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public AuthorizationAPIDelegate newInstance()
    {
        return new AuthorizationAPIDelegateDefault();
    }
}
