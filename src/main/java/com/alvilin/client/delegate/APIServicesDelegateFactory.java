package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/** The API services of the performance server that runs in this JVM (registry bean APIServicesCore). */
public class APIServicesDelegateFactory
{
    private static final APIServicesDelegateFactory instance = new APIServicesDelegateFactory();

    public static APIServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public APIServicesDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("APIServicesCore", APIServicesDelegate.class);
    }
}
