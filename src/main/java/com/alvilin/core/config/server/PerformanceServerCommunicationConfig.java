package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Whether this process server sends tracking data to a performance server, and the performance
 * servers' databases (one performanceServerProvider element each).
 */
public class PerformanceServerCommunicationConfig implements Serializable
{
    private boolean enabled;
    private String providerUrl;
    private PerformanceServerProviderConfig[] performanceServerProvider;

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /** The naming provider URL of the performance server that definitions are sent to. */
    public String getProviderUrl()
    {
        return providerUrl;
    }

    public void setProviderUrl(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }

    public PerformanceServerProviderConfig[] getPerformanceServerProvider()
    {
        return performanceServerProvider;
    }

    public void setPerformanceServerProvider(PerformanceServerProviderConfig[] performanceServerProvider)
    {
        this.performanceServerProvider = performanceServerProvider;
    }

    /** The provider of the name; a null name means the first. Null when there is none such. */
    public PerformanceServerProviderConfig getPerformanceServerProviderConfig(String name)
    {
        if (performanceServerProvider != null)
        {
            for (PerformanceServerProviderConfig provider : performanceServerProvider)
            {
                if (name == null || name.equals(provider.getName()))
                {
                    return provider;
                }
            }
        }
        return null;
    }
}
