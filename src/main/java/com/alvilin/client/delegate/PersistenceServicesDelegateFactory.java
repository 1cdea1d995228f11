package com.alvilin.client.delegate;

/**
 * Hands out the delegates through which persistent objects are read and written.
 */
public class PersistenceServicesDelegateFactory
{
    private static final PersistenceServicesDelegateFactory instance = new PersistenceServicesDelegateFactory();

    public static PersistenceServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public PersistenceServicesDelegate newInstance()
    {
        return new PersistenceServicesDelegateDefault();
    }
}
