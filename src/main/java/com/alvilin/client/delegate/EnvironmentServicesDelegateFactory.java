/*
 * Keeps one shared factory and returns a new EnvironmentServicesDelegateDefault from each
 * newInstance call; the factory holds no other state.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the server's environment services.
 */
public class EnvironmentServicesDelegateFactory
{
    private static final EnvironmentServicesDelegateFactory instance = new EnvironmentServicesDelegateFactory();

    public static EnvironmentServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public EnvironmentServicesDelegate newInstance()
    {
        return new EnvironmentServicesDelegateDefault();
    }
}
