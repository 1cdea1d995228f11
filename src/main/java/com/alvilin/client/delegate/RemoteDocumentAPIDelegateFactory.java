/*
 * Keeps one shared factory whose newInstance builds a fresh RemoteDocumentAPIDelegateDefault on
 * every call, so callers never share a delegate object.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the RemoteDocumentAPI bean.
 */
public class RemoteDocumentAPIDelegateFactory
{
    private static final RemoteDocumentAPIDelegateFactory instance = new RemoteDocumentAPIDelegateFactory();

    public static RemoteDocumentAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public RemoteDocumentAPIDelegate newInstance()
    {
        return new RemoteDocumentAPIDelegateDefault();
    }
}
