package com.alvilin.client.ae.forms.soapconnector.wizard;

/**
 * Makes the UDDI proxy of an inquiry address.
 */
public class UddiProxyFactory
{
    private static final UddiProxyFactory instance = new UddiProxyFactory();

    public static UddiProxyFactory getInstance()
    {
        return instance;
    }

    public UddiProxy newInstanceFor(String inquiryURL) throws Exception
    {
        return new UddiProxy(inquiryURL);
    }
}
