package com.alvilin.core.config.eventmanager;

import java.io.Serializable;

/**
 * Settings of the event manager: JNDI names of its JMS connection factory and event queue,
 * and the JNDI environment they are looked up in.
 */
public class EventManagerConfig implements Serializable
{
    private String jmsConnectionFactory;
    private String eventQueue;
    private SchedulerConfig scheduler;
    private JNDIConfig jndi = new JNDIConfig();

    public String getJmsConnectionFactory()
    {
        return jmsConnectionFactory;
    }

    public void setJmsConnectionFactory(String jmsConnectionFactory)
    {
        this.jmsConnectionFactory = jmsConnectionFactory;
    }

    public String getEventQueue()
    {
        return eventQueue;
    }

    public void setEventQueue(String eventQueue)
    {
        this.eventQueue = eventQueue;
    }

    public SchedulerConfig getScheduler()
    {
        return scheduler;
    }

    public void setScheduler(SchedulerConfig scheduler)
    {
        this.scheduler = scheduler;
    }

    public JNDIConfig getJndi()
    {
        return jndi;
    }

    public void setJndi(JNDIConfig jndi)
    {
        this.jndi = jndi;
    }
}
