package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the server's reflection services.
 */
public class ReflectionServicesDelegateFactory
{
    private static final ReflectionServicesDelegateFactory instance = new ReflectionServicesDelegateFactory();

    public static ReflectionServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public ReflectionServicesDelegate newInstance()
    {
        return new ReflectionServicesDelegateDefault();
    }
}
