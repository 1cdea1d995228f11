package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Settings of the process server (the server element of the configuration file).
 */
public class ServerConfig implements Serializable
{
    private boolean escapeUserInput;
    private String reloadableJarLocation;
    private boolean reloadableJarLocationLoadOnlyOnce;
    private PortalConfig portal;
    private CacheConfig cache;
    private TransformationsConfig transformations;

    public boolean isEscapeUserInput()
    {
        return escapeUserInput;
    }

    public void setEscapeUserInput(boolean escapeUserInput)
    {
        this.escapeUserInput = escapeUserInput;
    }

    public String getReloadableJarLocation()
    {
        return reloadableJarLocation;
    }

    public void setReloadableJarLocation(String reloadableJarLocation)
    {
        this.reloadableJarLocation = reloadableJarLocation;
    }

    public boolean isReloadableJarLocationLoadOnlyOnce()
    {
        return reloadableJarLocationLoadOnlyOnce;
    }

    public void setReloadableJarLocationLoadOnlyOnce(boolean reloadableJarLocationLoadOnlyOnce)
    {
        this.reloadableJarLocationLoadOnlyOnce = reloadableJarLocationLoadOnlyOnce;
    }

    public PortalConfig getPortal()
    {
        return portal;
    }

    public void setPortal(PortalConfig portal)
    {
        this.portal = portal;
    }

    public CacheConfig getCache()
    {
        return cache;
    }

    public void setCache(CacheConfig cache)
    {
        this.cache = cache;
    }

    public TransformationsConfig getTransformations()
    {
        return transformations;
    }

    public void setTransformations(TransformationsConfig transformations)
    {
        this.transformations = transformations;
    }
}
