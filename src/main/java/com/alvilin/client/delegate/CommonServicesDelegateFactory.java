package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the server's common services.
 */
public class CommonServicesDelegateFactory
{
    private static final CommonServicesDelegateFactory instance = new CommonServicesDelegateFactory();

    public static CommonServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public CommonServicesDelegate newInstance()
    {
        return new CommonServicesDelegateDefault();
    }
}
