package com.alvilin.client.delegate;

import com.alvilin.core.Registry;

/**
 * Hands out the in-process core of the instance documents (the BPDInstanceDocumentAPI bean is not
 * in the build).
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
