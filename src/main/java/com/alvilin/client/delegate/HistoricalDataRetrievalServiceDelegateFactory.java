package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/** The historical data retrieval of the process server that runs in this JVM (registry bean HistoricalDataRetrievalServiceCore). */
public class HistoricalDataRetrievalServiceDelegateFactory
{
    private static final HistoricalDataRetrievalServiceDelegateFactory instance = new HistoricalDataRetrievalServiceDelegateFactory();

    public static HistoricalDataRetrievalServiceDelegateFactory getInstance()
    {
        return instance;
    }

    public HistoricalDataRetrievalServiceDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("HistoricalDataRetrievalServiceCore", HistoricalDataRetrievalServiceDelegate.class);
    }
}
