/*
 * Singleton factory that constructs a new TemporaryGroupsDelegateDefault on each newInstance call;
 * delegates are not cached.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the TemporaryGroups bean.
 */
public class TemporaryGroupsDelegateFactory
{
    private static final TemporaryGroupsDelegateFactory instance = new TemporaryGroupsDelegateFactory();

    public static TemporaryGroupsDelegateFactory getInstance()
    {
        return instance;
    }

    public TemporaryGroupsDelegate newInstance()
    {
        return new TemporaryGroupsDelegateDefault();
    }
}
