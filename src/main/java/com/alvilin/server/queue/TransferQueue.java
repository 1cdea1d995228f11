package com.alvilin.server.queue;

import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.AlraNoException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The queue of tracking data waiting to go to the performance server: each TrackedValuesRecord a
 * process instance records is sent as an object message to the JMS queue TRANSFER_QUEUE, from
 * which the data transfer takes them.
 */
public class TransferQueue extends RecordQueue
{
    public static final String CONNECTION_FACTORY = "jms/TWClientConnectionFactory";
    public static final String TRANSFER_QUEUE = "jms/TrackingDataTransferQueue";

    /** The message property of the delivery delay in milliseconds (the embedded broker's scheduled delay). */
    static final String DELAY_PROPERTY = "AMQ_SCHEDULED_DELAY";

    /** Queues the record; with a delay above 0 it is delivered that many milliseconds later. */
    public void queueForTransfer(TrackedValuesRecord record, final long delay) throws AlraNoException
    {
        queue(record, new MessagePropertySetter()
        {
            public void setProperties(Message message) throws JMSException
            {
                if (delay > 0)
                {
                    message.setLongProperty(DELAY_PROPERTY, delay);
                }
            }
        }, CONNECTION_FACTORY, TRANSFER_QUEUE);
    }

    @Override
    protected Object getQueuedMessage(Message message) throws JMSException
    {
        return ((ObjectMessage) message).getObject();
    }
}
