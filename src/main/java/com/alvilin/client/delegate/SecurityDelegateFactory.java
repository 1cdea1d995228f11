package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the Security bean.
 */
public class SecurityDelegateFactory
{
    private static final SecurityDelegateFactory instance = new SecurityDelegateFactory();

    public static SecurityDelegateFactory getInstance()
    {
        return instance;
    }

    public SecurityDelegate newInstance()
    {
        return new SecurityDelegateDefault();
    }
}
