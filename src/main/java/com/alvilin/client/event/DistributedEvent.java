package com.alvilin.client.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An event that is published to every node, e.g. through JMSEventPublisher. It also keeps, per
 * thread, the cache messages whose sending has been put off.
 */
public class DistributedEvent implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final ThreadLocal<List<String>> queuedCacheMessages = new ThreadLocal<List<String>>();

    /**
     * No part of the program puts events off, so they always go out at once.
     */
    public static boolean shouldSendEvents()
    {
        return true;
    }

    public static void queueCacheMessage(String message)
    {
        List<String> messages = queuedCacheMessages.get();
        if (messages == null) {
            messages = new ArrayList<String>();
            queuedCacheMessages.set(messages);
        }
        messages.add(message);
    }

    /**
     * Returns the cache messages this thread has queued, in order, and forgets them; null when
     * there are none.
     */
    public static List<String> getCacheMessages()
    {
        List<String> messages = queuedCacheMessages.get();
        queuedCacheMessages.remove();
        return messages;
    }
}
