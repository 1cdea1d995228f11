package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * JNDI names of the JMS connection factory and topic that carry the cache messages between servers.
 */
public class CacheConfig implements Serializable
{
    private String jndiConnectionFactory;
    private String jndiTopicName;

    public String getJndiConnectionFactory()
    {
        return jndiConnectionFactory;
    }

    public void setJndiConnectionFactory(String jndiConnectionFactory)
    {
        this.jndiConnectionFactory = jndiConnectionFactory;
    }

    public String getJndiTopicName()
    {
        return jndiTopicName;
    }

    public void setJndiTopicName(String jndiTopicName)
    {
        this.jndiTopicName = jndiTopicName;
    }
}
