/*
 * Keeps one eagerly built factory. Each newInstance call builds a fresh default delegate with a
 * null locator, so its remote calls use the default service locator.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the BPDEngineServices bean.
 */
public class BPDEngineServicesDelegateFactory
{
    private static final BPDEngineServicesDelegateFactory instance = new BPDEngineServicesDelegateFactory();

    public static BPDEngineServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public BPDEngineServicesDelegate newInstance()
    {
        return new BPDEngineServicesDelegateDefault();
    }
}
