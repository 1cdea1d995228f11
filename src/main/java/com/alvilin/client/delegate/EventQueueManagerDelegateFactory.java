package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the event manager's message queue.
 */
public class EventQueueManagerDelegateFactory
{
    private static final EventQueueManagerDelegateFactory instance = new EventQueueManagerDelegateFactory();

    public static EventQueueManagerDelegateFactory getInstance()
    {
        return instance;
    }

    public EventQueueManagerDelegate newInstance()
    {
        return new EventQueueManagerDelegateDefault();
    }
}
