/*
 * Holds one proxy's host, port, credentials and the hosts that bypass it, all fixed at
 * construction and returned as stored.
 */
package com.alvilin.utility.net;

import java.util.Collection;

/**
 * A proxy server, the credentials to use with it, and the hosts reached without it.
 */
public class ProxySettings {
    private final String host;
    private final int port;
    private final String userName;
    private final String password;
    /**
     * The caller's collection itself is kept, not a copy, so later changes to it show through
     * getExcludedHosts.
     */
    private final Collection<String> excludedHosts;

    public ProxySettings(String host, int port, String userName, String password, Collection<String> excludedHosts) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.excludedHosts = excludedHosts;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public Collection<String> getExcludedHosts() {
        return excludedHosts;
    }
}
