/*
 * Declares the operations on the performance server's queues that QueueManagerDelegateFactory
 * takes from the registry bean QueueManagerCore. They enqueue a loader strategy, page through the
 * load and error queues, read one message, and remove or requeue messages by id or all at once.
 */
package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;

/** The performance server's load queue and error queue. */
public interface QueueManagerDelegate
{
    void queueForProcessing(LoaderStrategy strategy) throws AlraNoException;

    PageOfResults browseQueue(int start, int count) throws AlraNoException;

    PageOfResults browseErrorQueue(int start, int count) throws AlraNoException;

    QueuedMessageWithData browseMessage(String messageId) throws AlraNoException;

    int removeMessages(String[] messageIds) throws AlraNoException;

    int removeAllMessages() throws AlraNoException;

    int requeueMessages(String[] messageIds) throws AlraNoException;

    int requeueAllMessages() throws AlraNoException;
}
