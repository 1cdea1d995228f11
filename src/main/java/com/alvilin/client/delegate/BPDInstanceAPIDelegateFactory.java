/*
 * Holds one eagerly created factory. Every newInstance call returns a new
 * BPDInstanceAPIDelegateDefault rather than a shared delegate.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the BPDInstanceAPI bean.
 */
public class BPDInstanceAPIDelegateFactory
{
    private static final BPDInstanceAPIDelegateFactory instance = new BPDInstanceAPIDelegateFactory();

    public static BPDInstanceAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public BPDInstanceAPIDelegate newInstance()
    {
        return new BPDInstanceAPIDelegateDefault();
    }
}
