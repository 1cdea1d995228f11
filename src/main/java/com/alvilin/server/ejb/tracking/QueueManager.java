/*
 * Declares the remote calls on the performance server's load and error queues. A client queues a
 * loader strategy, pages through either queue by start offset and count, and reads one message by
 * id. It can also remove or requeue chosen messages, or all of them.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** The remote interface of QueueManager (the performance server's load queue and error queue). */
public interface QueueManager extends EJBObject
{
    void queueForProcessing(LoaderStrategy strategy) throws RemoteException, AlraNoException;

    PageOfResults browseQueue(int start, int count) throws RemoteException, AlraNoException;

    PageOfResults browseErrorQueue(int start, int count) throws RemoteException, AlraNoException;

    QueuedMessageWithData browseMessage(String messageId) throws RemoteException, AlraNoException;

    /**
     * In QueueManagerCore, removal and requeue both take messages from the error queue. Requeue
     * then puts each one back on the load queue.
     */
    int removeMessages(String[] messageIds) throws RemoteException, AlraNoException;

    int removeAllMessages() throws RemoteException, AlraNoException;

    int requeueMessages(String[] messageIds) throws RemoteException, AlraNoException;

    int requeueAllMessages() throws RemoteException, AlraNoException;
}
