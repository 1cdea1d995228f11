/*
 * Wraps one JMS queue, named at construction, whose messages each carry a serialized
 * LoaderStrategy. queue sends a strategy with no message properties. browse and browseMessage turn
 * messages into QueuedMessage descriptions through describe, and take passes each strategy it
 * finds to a StrategyHandler. A message whose body is not a LoaderStrategy is still listed, with
 * type INVALID, but never reaches a handler.
 */
package com.alvilin.server.tracking.queue;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.queue.RecordQueue;
import com.alvilin.server.tracking.dataloader.DataLoaderStrategy;
import com.alvilin.server.tracking.loader.LoaderStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * The performance server's load queue (loads waiting for their next step, taken by
 * LoaderQueueListener) and its error queue (loads that failed, with their failures): each message
 * holds the LoaderStrategy of one load.
 */
public class LoaderQueue extends RecordQueue
{
    public static final String CONNECTION_FACTORY = "jms/TWClientConnectionFactory";
    public static final String LOAD_QUEUE = "jms/TrackingLoadQueue";
    public static final String ERROR_QUEUE = "jms/TrackingLoadErrorQueue";

    private final String queueName;

    public LoaderQueue(String queueName)
    {
        this.queueName = queueName;
    }

    public void queue(LoaderStrategy strategy) throws AlraNoException
    {
        // No properties are set; the empty setter only fills RecordQueue's queue signature.
        queue(strategy, new MessagePropertySetter() {
            public void setProperties(Message message)
            {
            }
        }, CONNECTION_FACTORY, queueName);
    }

    /** The page (from 0; -1 the last) of pageSize messages, as QueuedMessages. */
    public PageOfResults browse(int pageNumber, int pageSize) throws AlraNoException
    {
        return browseMessages(pageNumber, pageSize, CONNECTION_FACTORY, queueName);
    }

    /** The message of the id with its data, or null. */
    public QueuedMessageWithData browseMessage(String messageId) throws AlraNoException
    {
        // A one-slot array because the anonymous processor cannot assign a local; it is set only
        // inside processMessage, so null comes back when that is never called.
        final QueuedMessageWithData[] found = new QueuedMessageWithData[1];
        browseSpecificMessages(new MessageProcessor() {
            public boolean processMessage(Message message) throws JMSException
            {
                QueuedMessageWithData queued = new QueuedMessageWithData();
                describe(message, queued);
                // A message without a strategy is still returned, with null data and the INVALID
                // type set by describe.
                LoaderStrategy strategy = getStrategy(message);
                queued.setData(strategy == null ? null : strategy.getDataBeingLoaded());
                found[0] = queued;
                return false;
            }
        }, new String[] {messageId}, CONNECTION_FACTORY, queueName);
        return found[0];
    }

    /** Takes the messages of the ids off the queue (all of them when ids is null) and hands each strategy to the handler. */
    public int take(String[] messageIds, final StrategyHandler handler) throws AlraNoException
    {
        MessageProcessor processor = new MessageProcessor() {
            public boolean processMessage(Message message) throws JMSException, AlraNoException
            {
                // Messages without a strategy are skipped for the handler, yet processMessage
                // returns true for them just as for the rest.
                LoaderStrategy strategy = getStrategy(message);
                if (strategy != null) {
                    handler.handle(strategy);
                }
                return true;
            }
        };
        // With null ids every message of this queue goes through processAllErrorMessages,
        // whichever queue name this instance holds; otherwise only the listed ids are processed.
        return messageIds == null ? processAllErrorMessages(processor, CONNECTION_FACTORY, queueName)
            : processMessages(processor, messageIds, CONNECTION_FACTORY, queueName);
    }

    /** What is done with each strategy taken off the queue. */
    public interface StrategyHandler
    {
        void handle(LoaderStrategy strategy) throws AlraNoException;
    }

    @Override
    protected Object getQueuedMessage(Message message) throws JMSException
    {
        QueuedMessage queued = new QueuedMessage();
        describe(message, queued);
        return queued;
    }

    static LoaderStrategy getStrategy(Message message) throws JMSException
    {
        // Anything but an ObjectMessage, or a body of another class, yields null; getObject
        // deserializes the body and may throw JMSException.
        Serializable object = message instanceof ObjectMessage ? ((ObjectMessage) message).getObject() : null;
        return object instanceof LoaderStrategy ? (LoaderStrategy) object : null;
    }

    private static void describe(Message message, QueuedMessage queued) throws JMSException
    {
        queued.setMessageId(message.getJMSMessageID());
        LoaderStrategy strategy = getStrategy(message);
        if (strategy == null) {
            // With no strategy, the JMS timestamp is used as the start time and the failure list
            // is empty.
            queued.setMessageType(QueuedMessage.INVALID_MESSAGE_TYPE);
            queued.setLoadStartTime(new java.util.Date(message.getJMSTimestamp()));
            queued.setFailures(new ArrayList());
        } else {
            // Any strategy that is not a DataLoaderStrategy is reported as a definition load.
            queued.setMessageType(strategy instanceof DataLoaderStrategy ? QueuedMessage.DATA_MESSAGE_TYPE : QueuedMessage.DEFINITION_MESSAGE_TYPE);
            queued.setLoadStartTime(strategy.getLoadStartTime());
            // Copied into a new list so the description does not hold the strategy's own
            // collection.
            queued.setFailures(new ArrayList(strategy.getFailures()));
        }
        Map<String, String> properties = new HashMap<String, String>();
        for (Enumeration names = message.getPropertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            // Each property value becomes text through String.valueOf, e.g. an Integer 3 becomes
            // "3", so the map holds only strings.
            properties.put(name, String.valueOf(message.getObjectProperty(name)));
        }
        queued.setProperties(properties);
    }
}
