/*
 * Keeps a single factory, built when the class loads and reached through getInstance, whose
 * newInstance returns a new RuntimeServicesDelegateDefault on every call.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the runtime services.
 */
public class RuntimeServicesDelegateFactory
{
    private static final RuntimeServicesDelegateFactory instance = new RuntimeServicesDelegateFactory();

    public static RuntimeServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public RuntimeServicesDelegate newInstance()
    {
        return new RuntimeServicesDelegateDefault();
    }
}
