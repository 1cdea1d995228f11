package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/** The data transfer of the performance server that runs in this JVM (registry bean DataTransferCore). */
public class DataTransferDelegateFactory
{
    private static final DataTransferDelegateFactory instance = new DataTransferDelegateFactory();

    public static DataTransferDelegateFactory getInstance()
    {
        return instance;
    }

    public DataTransferDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("DataTransferCore", DataTransferDelegate.class);
    }
}
