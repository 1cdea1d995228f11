package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/** The data retrieval of the performance server that runs in this JVM (registry bean DataRetrievalServiceCore). */
public class DataRetrievalServiceDelegateFactory
{
    private static final DataRetrievalServiceDelegateFactory instance = new DataRetrievalServiceDelegateFactory();

    public static DataRetrievalServiceDelegateFactory getInstance()
    {
        return instance;
    }

    public DataRetrievalServiceDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("DataRetrievalServiceCore", DataRetrievalServiceDelegate.class);
    }
}
