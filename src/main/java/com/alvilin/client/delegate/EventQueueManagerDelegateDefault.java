/*
 * All four public methods funnel into handle. A null id array selects every waiting message; an
 * array selects messages by id. All receives and resends happen in one transacted session, so
 * nothing changes on the queue until the commit near the end.
 */
package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

/**
 * Works on the messages waiting on jms/TWEventQueue (connection factory
 * jms/TWClientConnectionFactory): a removed message is taken off the queue, a requeued one is taken
 * off and sent again, behind the others. Messages are named by their JMS message id.
 */
public class EventQueueManagerDelegateDefault implements EventQueueManagerDelegate
{
    public int removeMessages(String[] messageIds) throws AlraNoException
    {
        return handle(messageIds, false);
    }

    public int requeueMessages(String[] messageIds) throws AlraNoException
    {
        return handle(messageIds, true);
    }

    public int removeAllMessages() throws AlraNoException
    {
        return handle(null, false);
    }

    public int requeueAllMessages() throws AlraNoException
    {
        return handle(null, true);
    }

    /**
     * Returns how many messages were actually received, which can be fewer than the ids given. For
     * example, ids {a, b, c} where only b is on the queue returns 1. An empty array receives
     * nothing, commits an empty transaction and returns 0.
     */
    private int handle(String[] messageIds, boolean requeue) throws AlraNoException
    {
        try
        {
            InitialContext naming = new InitialContext();
            Queue queue;
            Connection connection;
            try
            {
                ConnectionFactory factory = (ConnectionFactory) naming.lookup("jms/TWClientConnectionFactory");
                queue = (Queue) naming.lookup("jms/TWEventQueue");
                connection = factory.createConnection();
            }
            finally
            {
                // Closes the naming context once lookups and connection creation are done,
                // including when a lookup fails.
                naming.close();
            }
            try
            {
                // In a transacted session, receives and sends take effect only at commit. If
                // anything throws first, closing the connection in the finally block rolls them
                // back and leaves the queue as it was.
                Session session = connection.createSession(true, Session.SESSION_TRANSACTED);
                // The connection must be started before any consumer can deliver messages.
                connection.start();
                List<Message> taken = new ArrayList<Message>();
                if (messageIds == null)
                {
                    MessageConsumer consumer = session.createConsumer(queue);
                    // Drains until one receive waits 200 ms and gets nothing. For example, three
                    // queued messages followed by an empty wait give three taken. Messages that
                    // arrive after that pause are not handled.
                    for (Message message = consumer.receive(200); message != null; message = consumer.receive(200))
                    {
                        taken.add(message);
                    }
                    consumer.close();
                }
                else
                {
                    for (String id : messageIds)
                    {
                        // Doubling single quotes keeps the id inside the selector's string
                        // literal; an id a'b becomes 'a''b'. Each id gets its own consumer, which
                        // is closed before the next one is made.
                        MessageConsumer consumer = session.createConsumer(queue, "JMSMessageID = '" + id.replace("'", "''") + "'");
                        // An id not found within 200 ms is skipped silently and not counted.
                        Message message = consumer.receive(200);
                        if (message != null)
                        {
                            taken.add(message);
                        }
                        consumer.close();
                    }
                }
                if (requeue)
                {
                    MessageProducer producer = session.createProducer(queue);
                    for (Message message : taken)
                    {
                        // Resends the received message in the same transaction, so the removal and
                        // the new copy are committed together.
                        producer.send(message);
                    }
                }
                // Until this commit, the received messages are not taken off the queue.
                session.commit();
                return taken.size();
            }
            finally
            {
                connection.close();
            }
        }
        catch (Exception e)
        {
            // Every failure, from naming, JMS or the commit, leaves as an AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
