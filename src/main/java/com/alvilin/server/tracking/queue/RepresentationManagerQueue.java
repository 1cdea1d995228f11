package com.alvilin.server.tracking.queue;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.tracking.RepresentationManagerMessage;
import com.alvilin.server.queue.RecordQueue;

import javax.jms.Message;
import javax.jms.ObjectMessage;

/** The queue of the representation manager's work (jms/RepresentationManagerQueue). */
public class RepresentationManagerQueue extends RecordQueue
{
    public static final String CONNECTION_FACTORY = "jms/TWClientConnectionFactory";
    public static final String QUEUE = "jms/RepresentationManagerQueue";

    public static void queue(RepresentationManagerMessage message) throws AlraNoException
    {
        RepresentationManagerQueue queue = new RepresentationManagerQueue();
        queue.queue(message, queue.new MessagePropertySetter() {
            public void setProperties(Message jmsMessage)
            {
            }
        }, CONNECTION_FACTORY, QUEUE);
    }

    @Override
    protected Object getQueuedMessage(Message message) throws javax.jms.JMSException
    {
        return ((ObjectMessage) message).getObject();
    }
}
