package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/**
 * Hands out the in-process core of the process documents (028 has no home stub for the
 * BPDDocumentAPI bean, so the bean is reached in-process only).
 */
public class BPDDocumentAPIDelegateFactory
{
    private static final BPDDocumentAPIDelegateFactory instance = new BPDDocumentAPIDelegateFactory();

    public static BPDDocumentAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public BPDDocumentAPIDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class);
    }
}
