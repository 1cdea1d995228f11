/*
 * Singleton factory: getInstance returns the one shared instance built at class load, and each
 * newInstance call returns a new InternalGroupsDelegateDefault.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the InternalGroups bean.
 */
public class InternalGroupsDelegateFactory
{
    private static final InternalGroupsDelegateFactory instance = new InternalGroupsDelegateFactory();

    public static InternalGroupsDelegateFactory getInstance()
    {
        return instance;
    }

    public InternalGroupsDelegate newInstance()
    {
        return new InternalGroupsDelegateDefault();
    }
}
