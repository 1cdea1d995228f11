package com.alvilin.client.delegate;

/**
 * Hands out the delegates through which the server's logs are read.
 */
public class LogWatcherDelegateFactory
{
    private static final LogWatcherDelegateFactory instance = new LogWatcherDelegateFactory();

    public static LogWatcherDelegateFactory getInstance()
    {
        return instance;
    }

    public LogWatcherDelegate newInstance()
    {
        return new LogWatcherDelegateDefault();
    }
}
