package com.alvilin.server.queue;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JmsAuthConfig;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.utility.CipherHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Utility class to queue and read back messages
 */
public abstract class RecordQueue {

    private static final Logger log = Logger.getLogger(RecordQueue.class);

    /**
     * Allow derived classes to dequeue all messages found on a queue and process
     * them as they wish.
     *
     * @param messageProcessor       Class that will process the dequeued messages.
     * @param connectionFactoryName  Name of JNDI connection factory.
     * @param queueName              Name of actual JMS queue.
     *
     * @return                       Number of messages dequeued and processed.
     */
    protected int processAllErrorMessages(MessageProcessor messageProcessor,
                                       String connectionFactoryName,
                                       String queueName)
        throws AlraNoException
    {
        if ( log.isDebugEnabled() )
            log.debug("processAllErrorMessages(" +
                      messageProcessor + ", " +
                      connectionFactoryName + ", " +
                      queueName + ")");

        int count = 0;

        QueueConnection connection = null;
        QueueSession session = null;
        QueueReceiver receiver = null;

        try {
            ServiceLocator locator = ServiceLocator.getDefaultInstance();
            QueueConnectionFactory connectionFactory =
                locator.lookup(
                                                       connectionFactoryName,
                                                       QueueConnectionFactory.class);

            // Without JMS auth config the factory's default credentials are used. Otherwise the
            // stored password is decrypted just before connecting.
            JmsAuthConfig jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();
            if (jmsAuth == null) {
                connection = connectionFactory.createQueueConnection();
            } else {
                connection = connectionFactory.createQueueConnection(jmsAuth.getUser(),
                        CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
            }

            // In a non-transacted, auto-acknowledge session a message is acknowledged as soon as
            // receive returns it. It is then gone from the queue whether or not the processor
            // accepts it.
            session =
                connection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);

            Queue queue = (Queue)locator.lookup(queueName);

            // A connection delivers nothing until started, so without this every receive would
            // just time out.
            connection.start();

            // Only the messages on the queue when the call begins are taken, each once: one that
            // the processor puts back on this queue waits for the next call.
            List messageIds = new ArrayList();
            QueueBrowser browser = session.createBrowser(queue);
            for (Enumeration en = browser.getEnumeration(); en.hasMoreElements();) {
                messageIds.add(((Message) en.nextElement()).getJMSMessageID());
            }
            browser.close();
            if (messageIds.isEmpty()) {
                return 0;
            }
            receiver = session.createReceiver(queue,
                buildMessageSelector((String[]) messageIds.toArray(new String[messageIds.size()])));

            Message message;
            final long intervalMsecs = 1000; // wait up to one second

            // Ends once each browsed message is taken, or a full second passes with none left
            // (another reader took it).
            for (int i = 0; i < messageIds.size() && ((message = receiver.receive(intervalMsecs))
                     != null); i++) {
                // count covers only the messages the processor accepted, not every message
                // removed.
                if (messageProcessor.processMessage(message))
                    count++;
            }

            if ( log.isDebugEnabled() )
                log.debug("processAllErrorMessages processed " + count);

            return count;

        } catch (NamingException e) {
            throw AlraNoException.asAlraNoException(e);
        } catch (ServiceLocatorException e) {
            throw AlraNoException.asAlraNoException(e);
        } catch (JMSException e) {
            throw AlraNoException.asAlraNoException(e);
        } finally {
            // Close failures are remembered rather than thrown at once, so the session and
            // connection still get closed. If several fail, the last failure is the one rethrown.
            Exception exceptionToThrow = null;
            if (receiver != null) {
                try {
                    receiver.close();
                } catch (JMSException e) {
                    log.error(Messages.getMessage("server.queue.notCloseQueueReceiver"), e);
                    exceptionToThrow = e;
                }
            }

            if (session != null) {
                try {
                    // A failed commit is ignored; only close failures are reported.
                    session.commit();
                } catch (JMSException e) {
                    // ignore this error
                }

                try {
                    session.close();
                } catch (JMSException e) {
                    log.error(Messages.getMessage("server.queue.notCloseQueueSession"), e);
                    exceptionToThrow = e;
                }
            }

            if (connection != null) {
                try {
                    connection.close();
                } catch (JMSException e) {
                    log.error(Messages.getMessage("server.queue.notCloseQueueConnection"), e);
                    exceptionToThrow = e;
                }
            }

            // Throwing here replaces both the return value and any exception already leaving the
            // try block.
            if (exceptionToThrow != null) {
                throw AlraNoException.asAlraNoException(exceptionToThrow);
            }
        }
    }

    /**
     * Allow derived classes to dequeue specific messages found on a queue and process
     * them as they wish. The messages selected are based on the JMS message id.
     *
     * @param messageProcessor       Class that will process the dequeued messages.
     * @param messages               JMS message ids of the messages to process
     * @param connectionFactoryName  Name of JNDI connection factory.
     * @param queueName              Name of actual JMS queue.
     *
     * @return                       Number of messages dequeued and processed.
     */
    protected int processMessages(MessageProcessor messageProcessor,
            String[] messages,
            String connectionFactoryName,
            String queueName)
        throws AlraNoException
    {
        if ( log.isDebugEnabled() )
            log.debug("processMessages(" +
                      messageProcessor + ", " +
                      messages + ", " +
                      connectionFactoryName + ", " +
                      queueName + ")");

        // A null or empty id list returns 0 without touching JMS. This also keeps
        // buildMessageSelector from producing an empty IN list.
        if ((messages != null) && (messages.length != 0)) {
            int count = 0;
            QueueConnection connection = null;
            QueueSession session = null;
            QueueReceiver receiver = null;
            boolean completed = false;

            try {
                ServiceLocator locator = ServiceLocator.getDefaultInstance();
                QueueConnectionFactory connectionFactory =
                    locator.lookup(connectionFactoryName,
                                                           QueueConnectionFactory.class);

                JmsAuthConfig jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();
                if (jmsAuth == null) {
                    connection = connectionFactory.createQueueConnection();
                } else {
                    connection = connectionFactory.createQueueConnection(jmsAuth.getUser(),
                            CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
                }

                session = connection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);

                Queue queue = (Queue)locator.lookup(queueName);

                String selector = buildMessageSelector(messages);
                if ( log.isDebugEnabled() )
                    log.debug("processMessages - messageSelector is " + selector);

                // The selector limits delivery to the listed ids, so no message outside the list
                // is taken.
                receiver = session.createReceiver(queue, selector);

                connection.start();
                Message message;
                final long intervalMsecs = 1000; // wait up to one second
                // One receive per id, so at most messages.length messages are taken. Each id that
                // is absent or repeated costs a one-second wait.
                for(int i=0;i<messages.length;i++) {
                    if ( log.isDebugEnabled() )
                        log.debug("processMessages - trying to process message " + i);

                    //Can't count on message arriving in order, so pick whichever is next
                    message = receiver.receive(intervalMsecs);
                    if(message != null) {
                        if (log.isDebugEnabled()) {
                            log.debug("processMessage - processing "
                                      + message.getJMSMessageID());
                        }
                        if (messageProcessor.processMessage(message))
                            count++;
                    } else {
                        if ( log.isDebugEnabled() )
                            log.debug("processMessage - no message found " + i);
                    }
                }
                completed = true;
            } catch (NamingException e) {
                throw AlraNoException.asAlraNoException(e);
            } catch (ServiceLocatorException e) {
                throw AlraNoException.asAlraNoException(e);
            } catch (JMSException e) {
                throw AlraNoException.asAlraNoException(e);
            } finally {
                JMSException closeError = null;
                try {
                    if (receiver != null)
                        receiver.close();
                } catch (JMSException e) {
                    log.error(Messages.getMessage("server.queue.notCloseQueueReceiver"), e);
                    closeError = e;
                }
                try {
                    if (session != null)
                        session.close();
                } catch (JMSException e) {
                    log.error(Messages.getMessage("server.queue.notCloseQueueSession"), e);
                    closeError = e;
                }
                try {
                    if (connection != null)
                        connection.close();
                } catch (JMSException e) {
                    log.error(Messages.getMessage("server.queue.notCloseQueueConnection"), e);
                    closeError = e;
                }
                if (completed && closeError != null) {
                    throw AlraNoException.asAlraNoException(closeError);
                }
            }

            return count;
        } else {
            return 0;
        }
    }

    /**
     * Builds a selector matching any of the given ids. For example, {"ID:1", "it's"} gives
     * JMSMessageID IN ('ID:1', 'it''s'). A null element becomes the literal 'null', and an empty
     * array gives "JMSMessageID IN ()".
     */
    protected String buildMessageSelector(String[] messages) {
        StringBuffer selector = new StringBuffer("JMSMessageID IN (");
        for (int i = 0; i < messages.length; i++) {
            String msg = messages[i];
            selector.append('\'');
            // quotes inside a selector string literal are escaped by doubling them
            selector.append(String.valueOf(msg).replace("'", "''"));
            selector.append('\'');
            if( i < messages.length - 1 ) {
                selector.append(", ");
            }
        }
        selector.append(")");

        return selector.toString();
    }

    /**
     * Allow derived classes to queue an object to a JMS queue.
     *
     * @param dataObject             The object to be queued
     * @param messagePropertySetter  Class that will set properties on the message.
     * @param connectionFactoryName  Name of JNDI connection factory.
     * @param queueName              Name of actual JMS queue.
     *
     * @throws AlraNoException    on any problem
     */
    protected void queue(Serializable dataObject,
                         MessagePropertySetter messagePropertySetter,
                         String connectionFactoryName,
                         String queueName)
        throws AlraNoException
    {
        if ( log.isDebugEnabled() )
            log.debug("queue(" +
                      dataObject + ", " +
                      messagePropertySetter + ")");

        // This test hook fails before any JMS work. It fires only when debug logging is on and the
        // system property has any value.
        if ( log.isDebugEnabled() &&
             (System.getProperty("com.alvilin.simulate_jms_failure") != null) ) {
            throw new AlraNoException("Simulated JMS failure. " +
                                         "com.alvilin.simulate_jms_failure not null " +
                                         "and debug logging is enabled");
        }

        QueueConnection connection = null;
        QueueSession session = null;
        QueueSender sender = null;

        ServiceLocator locator = null;
        QueueConnectionFactory connectionFactory = null;

        try {
            locator = ServiceLocator.getDefaultInstance();
            connectionFactory = 
                locator.lookup(connectionFactoryName, QueueConnectionFactory.class);

            JmsAuthConfig jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();
            if (jmsAuth == null) {
                connection = connectionFactory.createQueueConnection();
            } else {
                connection = connectionFactory.createQueueConnection(jmsAuth.getUser(),
                        CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
            }

            session = connection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);

            Queue queue = (Queue)locator.lookup(queueName);

            sender = session.createSender(queue);

            Message message;
            // Strings go as text messages and everything else as object messages, so a reader of
            // this queue sees both types.
            if (dataObject instanceof String) {
                message = session.createTextMessage((String)dataObject);
            }
            else {
                message = session.createObjectMessage(dataObject);
            }
            // The setter runs on the fully built message before send. A JMSException from it means
            // nothing is sent.
            messagePropertySetter.setProperties(message);

            // The session is non-transacted, so the message is on the queue once send returns,
            // with no separate commit.
            sender.send(message);

            if ( log.isDebugEnabled() ) {
                log.debug("queue() - message sent - transact = false");
            }
        } catch (NamingException e) {
            throw AlraNoException.asAlraNoException(e);
        } catch (ServiceLocatorException e) {
            throw AlraNoException.asAlraNoException(e);
        } catch (JMSException e) {
            throw AlraNoException.asAlraNoException(e);
        } finally {
            try {
                if (sender != null)
                    sender.close();
                if (session != null)
                    session.close();
                if (connection != null)
                    connection.close();
            } catch (JMSException e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }
    }

    /**
     * Rather than process all of the queued messages found on a queue, this allows us
     * to process a specific set, based on a set of message IDs.
     *
     * This limits the scope of messages processed, and therefore the amount of time needed to process them.
     *
     * @param messageProcessor
     * @param messageIds
     * @param connectionFactoryName
     * @param queueName
     * @return the number of messages processed
     */
    protected int browseSpecificMessages(MessageProcessor messageProcessor, String[] messageIds, String connectionFactoryName, String queueName) throws AlraNoException {
        // There is no empty check here, unlike processMessages. A null array throws
        // NullPointerException inside buildMessageSelector.
        return browseMessages(messageProcessor, buildMessageSelector(messageIds),	connectionFactoryName, queueName);
    }

    /**
     * Allow derived classes to read messages from a queue, but without
     * removing them. This is particularly useful to peek at what's been
     * waiting in the queue for a while, but without actually processing
     * the messages.
     *
     * @param messageProcessor       Class that will process each message
     * @param messageSelector        Selector for the particular range of messages to process
     * @param connectionFactoryName  Name of JNDI connection factory.
     * @param queueName              Name of actual JMS queue.
     *
     * @return                       Number of messages read.
     *
     * @throws AlraNoException    on any problem
     */
    protected int browseMessages(MessageProcessor messageProcessor,
                                String messageSelector,
                                 String connectionFactoryName,
                                 String queueName)
        throws AlraNoException
    {
        QueueConnection connection = null;
        QueueSession session = null;
        QueueBrowser browser = null;

        int readCount = 0;

        try {
            ServiceLocator locator = ServiceLocator.getDefaultInstance();
            QueueConnectionFactory connectionFactory =
                locator.lookup(connectionFactoryName, QueueConnectionFactory.class);

            JmsAuthConfig jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();
            if (jmsAuth == null) {
                connection = connectionFactory.createQueueConnection();
            } else {
                connection = connectionFactory.createQueueConnection(jmsAuth.getUser(),
                        CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
            }

            session = connection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);

            Queue queue = (Queue)locator.lookup(queueName);

            // A browser leaves messages on the queue. A null selector browses all of them.
            browser = session.createBrowser(queue, messageSelector);
            connection.start();

            Enumeration en = browser.getEnumeration();

            while (en.hasMoreElements()) {

                Message message = (Message)en.nextElement();

                // The count is taken before processing, so the message on which the processor
                // returns false is included.
                readCount++;

                // Returning false stops browsing early. The page processors use this to skip the
                // rest of the queue.
                if (!messageProcessor.processMessage(message))
                    break;
            }

            return readCount;

        } catch (NamingException e) {
            throw AlraNoException.asAlraNoException(e);
        } catch (ServiceLocatorException e) {
            throw AlraNoException.asAlraNoException(e);
        } catch (JMSException e) {
            throw AlraNoException.asAlraNoException(e);
        } finally {
            try {
                if (browser != null)
                    browser.close();
                if (session != null)
                    session.close();
                if (connection != null)
                    connection.close();
            } catch (JMSException e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }
    }

    /**
     * Allow derived classes to retrieve the object from the actual data message.
     * See {@link RecordQueue#queue(Serializable, MessagePropertySetter, String, String)}.
     *
     * @param message                Message to retrieve data from.
     *
     * @return                       Object contained in the message
     *
     * @throws JMSException         on any problem
     */
    protected abstract Object getQueuedMessage(Message message)
        throws javax.jms.JMSException;

    /**
     * Reads a specific page of queued messages found on the queue.
     * @param pageNumber the number of the requested page of messages. -1 returns the final page
     * @param pageSize the size of the requested page
     * @param connectionFactoryName Name of JNDI connection factory.
     * @param queueName Name of actual JMS queue.
     * @return page of queued message results
     * @throws AlraNoException on any problem
     */

    protected PageOfResults browseMessages(int pageNumber,
                                           int pageSize,
                                           String connectionFactoryName,
                                           String queueName)
	throws AlraNoException
        {
	    if ( log.isDebugEnabled() )
		log.debug("browseMessages(" + pageNumber + ", " + pageSize + ", " +
			  connectionFactoryName + ", " + queueName + ")");

	    PageOfResults pageOfResults =
		new PageOfResults();

	    pageOfResults.setRequestedPageNumber(pageNumber);
	    pageOfResults.setRequestedPageSize(pageSize);
	    List messages = new ArrayList();

	    PageMessageProcessor pmp;
	    // -1 asks for the last page. Any other value is a zero-based page index.
	    if (pageNumber == -1) {
		pmp = new LastPageMessageProcessor(pageSize);
	    } else {
		pmp = new SpecificPageMessageProcessor(pageSize, pageNumber);
	    }
	    int readCount = browseMessages(pmp, null, connectionFactoryName, queueName);
	    pageOfResults.setMorePages(pageNumber != -1 && readCount > (pageNumber + 1) * pageSize);
	    pmp.addMessages(messages);
	    // The actual page can differ from the one requested, because a page past the end yields
	    // the last page reached. For example, with pageSize 10 and 15 messages, a request for page
	    // 3 returns messages 11-15 as page 1.
	    pageOfResults.setActualPageNumber(pmp.getLastPageNumber());
	    pageOfResults.setResults(messages);
	    return pageOfResults;
	}

    /**
     * Provide an abstract base class for derived classes to process
     * each dequeued message.
     */
    protected abstract class MessageProcessor {

        /**
         * Process a single message.
         *
         * @param message                  Message to be processed.
         *
         * @return                         True if message processed successfully, false if not.
         *
         * @throws JMSException         on any problem
         * @throws AlraNoException  on any problem
         */
        public abstract boolean processMessage(Message message)
            throws JMSException, AlraNoException;

    }

    /**
     * Provide an abstract base class for derived classes to set
     * the relevant properties in a newly constructed message
     * that is about to be queued.
     */
    protected abstract class MessagePropertySetter {

        /**
         * Set properties on the given message.
         *
         * @param message  Message whose properties are to be set.
         *
         * @throws JMSException         on any problem
         */
        public abstract void setProperties(Message message)
            throws javax.jms.JMSException;

    }

    /**
     * Holds only the current page in pageSize slots that are reused from the start for each new
     * page. lastPageNumber is that page's zero-based index. As an inner class it calls the
     * enclosing queue's getQueuedMessage.
     */
    protected abstract class PageMessageProcessor extends MessageProcessor {

	protected int lastPageNumber;
	protected Object[] messageArray;
	protected int messageIndex;

	public PageMessageProcessor(int pageSize) {
	    this.lastPageNumber = 0;
	    this.messageArray = new Object[pageSize];
	    this.messageIndex = 0;
	}

	public int getLastPageNumber() {
	    return lastPageNumber;
	}

	/**
	 * Only the first messageIndex slots belong to the current page. Later slots may still hold
	 * messages from the previous page.
	 */
	public void addMessages(List messages) {
	    for (int i = 0; i < messageIndex; i++) {
		Object queuedMessage = messageArray[i];
		messages.add(queuedMessage);
	    }
	}
    }

    /**
     * Walks every message and keeps the last page. With pageSize 10 and 25 messages it ends on
     * page 2 holding messages 21-25. With exactly 20 messages it ends on page 1 holding 11-20.
     * With no messages the result is page 0 with an empty list.
     */
    protected class LastPageMessageProcessor
        extends PageMessageProcessor {

	public LastPageMessageProcessor(int pageSize) {
	    super(pageSize);
	}

	public boolean processMessage(Message message)
	    throws JMSException, AlraNoException {
	    // A full page starts the next one and overwrites slots from index 0. pageSize must be at
	    // least 1, since with 0 the write below is out of range on the first message.
	    if (messageIndex == messageArray.length) {
		messageIndex = 0;
		lastPageNumber++;
	    }
	    messageArray[messageIndex++] = getQueuedMessage(message);
	    return true;
	}
    }

    /**
     * Stops once the requested page is full. For example, with pageSize 10 and page 2,
     * lastMessageNumber is 30. Messages 1-30 pass through the superclass, leaving 21-30 as page 2,
     * and the 31st ends the browse. firstMessageNumber is used only in the debug log.
     */
    protected class SpecificPageMessageProcessor
        extends LastPageMessageProcessor {
	private int firstMessageNumber;
	private int lastMessageNumber;
	private int currentMessageNumber;

	public SpecificPageMessageProcessor(int pageSize, int pageNumber) {
	    super(pageSize);
	    this.firstMessageNumber = pageNumber * pageSize;
	    this.lastMessageNumber = this.firstMessageNumber + pageSize;
	    this.currentMessageNumber = 0;
	}

	public boolean processMessage(Message message)
	    throws JMSException, AlraNoException {

	    if ( log.isDebugEnabled() ) {
		log.debug("processMessage - currentMessageNumber " + currentMessageNumber + " firstMessageNumber " + firstMessageNumber + " lastMessageNumber " + lastMessageNumber + " lastPageNumber " + lastPageNumber);
	    }

	    currentMessageNumber++;

	    // Returning false before storing keeps the next page from overwriting the requested one.
	    if (currentMessageNumber > lastMessageNumber) {
		return false;
	    }
	    super.processMessage(message);
	    return true;
	}
    }
}
