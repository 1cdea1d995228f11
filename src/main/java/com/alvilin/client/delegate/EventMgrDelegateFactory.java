package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the event manager.
 */
public class EventMgrDelegateFactory
{
    private static final EventMgrDelegateFactory instance = new EventMgrDelegateFactory();

    public static EventMgrDelegateFactory getInstance()
    {
        return instance;
    }

    public EventMgrDelegate newInstance()
    {
        return new EventMgrDelegateDefault();
    }
}
