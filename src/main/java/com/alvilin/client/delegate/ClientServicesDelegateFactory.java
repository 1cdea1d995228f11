/*
 * Singleton factory whose newInstance returns a new ClientServicesDelegateDefault built without a
 * locator, so its bean lookups use the default service locator.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the client services.
 */
public class ClientServicesDelegateFactory
{
    private static final ClientServicesDelegateFactory instance = new ClientServicesDelegateFactory();

    public static ClientServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public ClientServicesDelegate newInstance()
    {
        return new ClientServicesDelegateDefault();
    }
}
