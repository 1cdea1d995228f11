package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The server's cache framework: configuration names the class-path resource of the cache settings.
 */
public class CacheConfig implements Serializable
{
    private String configuration;

    public String getConfiguration()
    {
        return configuration;
    }

    public void setConfiguration(String configuration)
    {
        this.configuration = configuration;
    }
}
