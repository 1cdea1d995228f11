/*
 * Checks that JMSEventPublisher delivers a DistributedEvent to the client topic of an embedded
 * in-VM ActiveMQ broker. The JNDI initial context factory property is set to BrokerContextFactory,
 * which points lookups at that broker and binds the connection factory and topic names. The test
 * subscribes before publishing and waits up to 10 seconds for the object message.
 * ServiceLocator.cleanup() runs before the publisher is used and again in finally, next to
 * clearing the property.
 */
package com.alvilin.client.event;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.common.ServiceLocator;

import java.util.Collections;
import java.util.Hashtable;

import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.jndi.ActiveMQInitialContextFactory;
import org.junit.Test;

public class JMSEventPublisherTest
{
    /**
     * An in-VM broker without persistence or JMX, started by the first connection that uses this
     * URL.
     */
    private static final String BROKER_URL = "vm://JMSEventPublisherTest?broker.persistent=false&broker.useJmx=false";

    /** Binds the names the publisher looks up to an embedded broker. */
    public static class BrokerContextFactory implements InitialContextFactory
    {
        public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
        {
            // A copy, so the caller's environment table is left unchanged.
            Hashtable<Object, Object> env = new Hashtable<Object, Object>(environment);
            env.put(Context.PROVIDER_URL, BROKER_URL);
            env.put("connectionFactoryNames", "jms/TWClientConnectionFactory");
            // ActiveMQ's JNDI factory binds each "topic.<name>" entry, so jms/TWClientTopic
            // resolves to the topic named TWClientTopic.
            env.put("topic.jms/TWClientTopic", "TWClientTopic");
            return new ActiveMQInitialContextFactory().getInitialContext(env);
        }
    }

    @Test
    public void publishedEventArrivesOnTopic() throws Exception
    {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, BrokerContextFactory.class.getName());
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(BROKER_URL);
        // ObjectMessage bodies are deserialized only from trusted packages, and DistributedEvent
        // lives in this one.
        factory.setTrustedPackages(Collections.singletonList("com.alvilin.client.event"));
        TopicConnection connection = factory.createTopicConnection();
        try {
            ServiceLocator.getDefaultInstance().cleanup();
            TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            TopicSubscriber subscriber = session.createSubscriber(session.createTopic("TWClientTopic"));
            // A non-durable topic subscriber receives only messages published after it subscribes,
            // so it is created and the connection started before the event is sent.
            connection.start();

            JMSEventPublisher.getInstance().sendEvent(new DistributedEvent());

            // receive returns null after 10000 ms with no message, which assertNotNull then
            // reports.
            ObjectMessage message = (ObjectMessage) subscriber.receive(10000);
            assertNotNull("no event arrived on the topic", message);
            assertTrue(message.getObject() instanceof DistributedEvent);
        } finally {
            connection.close();
            ServiceLocator.getDefaultInstance().cleanup();
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        }
    }
}
