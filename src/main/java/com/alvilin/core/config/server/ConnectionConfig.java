package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The server's outgoing connections: the proxies they go through, if any.
 */
public class ConnectionConfig implements Serializable
{
    private ProxySettingsConfig[] proxySettings;

    public ProxySettingsConfig[] getProxySettings()
    {
        return proxySettings;
    }

    public void setProxySettings(ProxySettingsConfig[] proxySettings)
    {
        this.proxySettings = proxySettings;
    }
}
