package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the ReportAPI bean.
 */
public class ReportAPIDelegateFactory
{
    private static final ReportAPIDelegateFactory instance = new ReportAPIDelegateFactory();

    public static ReportAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public ReportAPIDelegate newInstance()
    {
        return new ReportAPIDelegateDefault();
    }
}
