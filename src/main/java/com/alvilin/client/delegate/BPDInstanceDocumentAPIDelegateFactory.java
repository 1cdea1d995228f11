package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/**
 * Hands out the in-process core of the instance documents (028 has no home stub for the
 * BPDInstanceDocumentAPI bean, so the bean is reached in-process only).
 */
public class BPDInstanceDocumentAPIDelegateFactory
{
    private static final BPDInstanceDocumentAPIDelegateFactory instance = new BPDInstanceDocumentAPIDelegateFactory();

    public static BPDInstanceDocumentAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public BPDInstanceDocumentAPIDelegate newInstance()
    {
        return Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
    }
}
