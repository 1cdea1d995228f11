package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The server's cache framework: configuration names the class-path resource of the cache settings.
 */
public class CacheConfig implements Serializable
{
    private String configuration;
    private String initialContextFactory;
    private String providerUrl;

    public String getConfiguration()
    {
        return configuration;
    }

    public void setConfiguration(String configuration)
    {
        this.configuration = configuration;
    }

    /** The JNDI initial context factory the cache messenger looks its topic up with. */
    public String getInitialContextFactory()
    {
        return initialContextFactory;
    }

    public void setInitialContextFactory(String initialContextFactory)
    {
        this.initialContextFactory = initialContextFactory;
    }

    public String getProviderUrl()
    {
        return providerUrl;
    }

    public void setProviderUrl(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }
}
