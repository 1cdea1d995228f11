/*
 * Keeps one shared factory and returns a new ExternalClientServicesDelegateDefault from each
 * newInstance call; the factory holds no other state.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the ExternalClientServices bean.
 */
public class ExternalClientServicesDelegateFactory
{
    private static final ExternalClientServicesDelegateFactory instance = new ExternalClientServicesDelegateFactory();

    public static ExternalClientServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public ExternalClientServicesDelegate newInstance()
    {
        return new ExternalClientServicesDelegateDefault();
    }
}
