package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/**
 * Hands out the BPMN interchange service: its core in this process (it has no bean), registered
 * as IBMInterchangeImpExpServiceCore.
 */
public class IBMInterchangeImpExpServiceDelegateFactory
{
    private static final IBMInterchangeImpExpServiceDelegateFactory instance = new IBMInterchangeImpExpServiceDelegateFactory();

    public static IBMInterchangeImpExpServiceDelegateFactory getInstance()
    {
        return instance;
    }

    public IBMInterchangeImpExpServiceDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("IBMInterchangeImpExpServiceCore", IBMInterchangeImpExpServiceDelegate.class);
    }
}
