/*
 * Singleton factory whose newInstance returns a new DynamicGroupsDelegateDefault on each call;
 * that class has no fields, so the instances are interchangeable.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the DynamicGroups bean.
 */
public class DynamicGroupsDelegateFactory
{
    private static final DynamicGroupsDelegateFactory instance = new DynamicGroupsDelegateFactory();

    public static DynamicGroupsDelegateFactory getInstance()
    {
        return instance;
    }

    public DynamicGroupsDelegate newInstance()
    {
        return new DynamicGroupsDelegateDefault();
    }
}
