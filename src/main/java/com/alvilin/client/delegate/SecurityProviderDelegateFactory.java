/*
 * A singleton factory: getInstance always answers the one shared factory, and newInstance builds a
 * fresh SecurityProviderDelegateDefault.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the SecurityProvider bean.
 */
public class SecurityProviderDelegateFactory
{
    private static final SecurityProviderDelegateFactory instance = new SecurityProviderDelegateFactory();

    public static SecurityProviderDelegateFactory getInstance()
    {
        return instance;
    }

    /**
     * Each call makes a new delegate; none is cached or shared between callers.
     */
    public SecurityProviderDelegate newInstance()
    {
        return new SecurityProviderDelegateDefault();
    }
}
