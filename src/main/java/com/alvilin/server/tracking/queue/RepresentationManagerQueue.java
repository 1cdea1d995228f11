/*
 * Sends RepresentationManagerMessages to jms/RepresentationManagerQueue, at once or, while Spring
 * transaction synchronization is active, after the transaction commits. A message queued in a
 * transaction that rolls back is never sent. getQueuedMessage returns each message's deserialized
 * object to RecordQueue.
 */
package com.alvilin.server.tracking.queue;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.tracking.RepresentationManagerMessage;
import com.alvilin.server.queue.RecordQueue;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * The queue of the representation manager's work (jms/RepresentationManagerQueue, taken by
 * RepresentationManagerListener). A message queued inside a transaction is sent once it commits,
 * so the listener sees what the transaction stored.
 */
public class RepresentationManagerQueue extends RecordQueue
{
    private static final Logger log = Logger.getLogger(RepresentationManagerQueue.class);

    public static final String CONNECTION_FACTORY = "jms/TWClientConnectionFactory";
    public static final String QUEUE = "jms/RepresentationManagerQueue";

    public static void queue(final RepresentationManagerMessage message) throws AlraNoException
    {
        // Outside transaction synchronization the message is sent immediately and a send failure
        // reaches the caller.
        if (!TransactionSynchronizationManager.isSynchronizationActive()) {
            new RepresentationManagerQueue().send(message);
            return;
        }
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit()
            {
                try {
                    new RepresentationManagerQueue().send(message);
                } catch (AlraNoException e) {
                    log.error("Cannot queue the representation manager's work for " + message.getSynchronizationId(), e);
                }
            }
        });
    }

    private void send(RepresentationManagerMessage message) throws AlraNoException
    {
        queue(message, new MessagePropertySetter() {
            public void setProperties(Message jmsMessage)
            {
            }
        }, CONNECTION_FACTORY, QUEUE);
    }

    @Override
    protected Object getQueuedMessage(Message message) throws javax.jms.JMSException
    {
        // The object as it was queued, which send only ever fills with a
        // RepresentationManagerMessage.
        return ((ObjectMessage) message).getObject();
    }
}
