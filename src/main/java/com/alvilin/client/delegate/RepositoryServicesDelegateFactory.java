/*
 * Holds one shared factory that builds a new RepositoryServicesDelegateDefault on each newInstance
 * call.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the repository's services.
 */
public class RepositoryServicesDelegateFactory
{
    private static final RepositoryServicesDelegateFactory instance = new RepositoryServicesDelegateFactory();

    public static RepositoryServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public RepositoryServicesDelegate newInstance()
    {
        // Nothing is cached, so two calls give two separate delegates.
        return new RepositoryServicesDelegateDefault();
    }
}
