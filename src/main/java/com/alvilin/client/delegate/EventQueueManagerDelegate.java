package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

/**
 * The event manager's queue of event messages (jms/TWEventQueue): remove or requeue messages.
 * Each call answers how many messages it handled.
 */
public interface EventQueueManagerDelegate
{
    int removeMessages(String[] messageIds) throws AlraNoException;

    int requeueMessages(String[] messageIds) throws AlraNoException;

    int removeAllMessages() throws AlraNoException;

    int requeueAllMessages() throws AlraNoException;
}
