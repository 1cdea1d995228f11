package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the BPDAPI bean.
 */
public class BPDAPIDelegateFactory
{
    private static final BPDAPIDelegateFactory instance = new BPDAPIDelegateFactory();

    public static BPDAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public BPDAPIDelegate newInstance()
    {
        return new BPDAPIDelegateDefault();
    }
}
