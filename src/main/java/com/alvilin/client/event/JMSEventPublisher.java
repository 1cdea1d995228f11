/*
 * Publishes a serializable event as a JMS object message to a topic found through the default
 * service locator, creating a fresh connection, session and publisher on every call and closing
 * them afterwards. One shared instance exists, and send is synchronized, so publishes through it
 * run one at a time. Login uses the common JMS auth config when it is present, with its stored
 * password decrypted first; otherwise the factory's default credentials are used. Any failure is
 * rethrown as an AlraNoException once cleanup has closed whatever was created.
 */
package com.alvilin.client.event;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JmsAuthConfig;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.CipherHelper;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

import org.apache.log4j.Logger;

public class JMSEventPublisher implements EventAdapter {

    private static final Logger logger = Logger.getLogger(JMSEventPublisher.class);

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final JMSEventPublisher instance = new JMSEventPublisher();

    public static JMSEventPublisher getInstance() {
        return instance;
    }

    private JMSEventPublisher() {
    }

    /**
     * Distributed events take the same path as any other serializable payload.
     */
    public void sendEvent(DistributedEvent event) throws AlraNoException {
        send(event);
    }

    public synchronized void send(Serializable event) throws AlraNoException {
        // Every resource starts as null so the finally block closes only what was actually
        // created; if the factory lookup fails, all stay null and nothing is closed.
        TopicConnectionFactory topicConnectionFactory = null;
        TopicConnection connection = null;
        TopicSession session = null;
        Topic topic = null;
        TopicPublisher publisher = null;
        ObjectMessage message = null;
        try {
            topicConnectionFactory = ServiceLocator.getDefaultInstance().lookup("jms/TWClientConnectionFactory", TopicConnectionFactory.class);

            JmsAuthConfig jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();
            if (jmsAuth == null) {
                // use the default jms authentication credentials to log into jms.
                connection = topicConnectionFactory.createTopicConnection();
            } else {
                // use the configured jms authentication credentials to log into jms.
                connection = topicConnectionFactory.createTopicConnection(jmsAuth.getUser(), CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
            }

            // Non-transacted session, with messages acknowledged automatically.
            session = connection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
            topic = ServiceLocator.getDefaultInstance().lookup("jms/TWClientTopic", Topic.class);
            publisher = session.createPublisher(topic);
            message = session.createObjectMessage();

            // Start the connection before publishing
            connection.start();

            // The event goes into the message as its object payload, so it must be serializable.
            message.setObject(event);
            publisher.publish(message);
        } catch (Exception e) {
            // Any failure, including the lookups, is rethrown as a AlraNoException after the
            // cleanup below has run.
            throw AlraNoException.asAlraNoException(e);
        } finally {
            // Closing runs in reverse order of creation: publisher, then session, then connection.
            if (publisher != null) {
                try {
                    publisher.close();
                } catch (JMSException jmse) {
                    // A close failure is logged rather than thrown, so the later closes still run
                    // and the original exception, if any, is not replaced.
                    logger.error(Messages.getMessage("client.event.exceptionClosingPublisher"), jmse);
                }
            }
            if (session != null) {
                try {
                    session.commit();
                } catch (JMSException jmse) {
                    // ignore
                }
                try {
                    session.close();
                } catch (JMSException jmse) {
                    logger.error(Messages.getMessage("client.event.exceptionClosingTopicSession"), jmse);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (JMSException jmse) {
                    logger.error(Messages.getMessage("client.event.exceptionClosingConn"), jmse);
                }
            }
        }
    }
}
