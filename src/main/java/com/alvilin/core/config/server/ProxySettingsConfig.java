/*
 * Holds one proxy's connection details as plain properties, with no logic between a setter and its
 * getter. Every String field starts null and port starts at 0, so a caller reading this object
 * must treat a null host or a port of 0 as not configured.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * One proxy: for one protocol, or for all when the protocol is left out.
 */
public class ProxySettingsConfig implements Serializable
{
    private String protocol;
    private String host;
    private int port;
    private String userName;
    private String password;
    private boolean passwordEncrypted;
    private String excludedHosts;

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * The boolean getter uses the get prefix rather than is; JavaBeans introspection accepts
     * either for a boolean, so the property is still named passwordEncrypted. The flag is stored
     * beside the password, and nothing in this class decodes or changes the password.
     */
    public boolean getPasswordEncrypted()
    {
        return passwordEncrypted;
    }

    public void setPasswordEncrypted(boolean passwordEncrypted)
    {
        this.passwordEncrypted = passwordEncrypted;
    }

    /** Host names, separated by commas, that are reached without the proxy. */
    public String getExcludedHosts()
    {
        return excludedHosts;
    }

    public void setExcludedHosts(String excludedHosts)
    {
        this.excludedHosts = excludedHosts;
    }
}
