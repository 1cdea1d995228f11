package com.alvilin.utility.net;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class SystemProxySettingsFactory implements ProxySettingsFactory {

    /**
     * The instance is created eagerly, but the settings are read on the first getProxySettings
     * call and cached until reset.
     */
    private static SystemProxySettingsFactory instance = new SystemProxySettingsFactory();

    private Map<ProxyType, ProxySettings> proxySettings;

    private final static Category logCat = Logger.getLogger (SystemProxySettingsFactory.class.getName());

    private SystemProxySettingsFactory (){
    }

    /**
     * This is called only while holding the lock of getProxySettings. The map is filled locally
     * and published in one assignment.
     */
    private void initialize() {
        if (proxySettings == null) {
            Map<ProxyType, ProxySettings> proxySettings = new HashMap<ProxyType, ProxySettings>();
            ProxySettings settings = getHttpProxy();
            if (settings != null) {
                proxySettings.put(ProxyType.HTTP, settings);
            }
            settings = getHttpsProxy();
            if (settings != null) {
                proxySettings.put(ProxyType.HTTPS, settings);
            }
            this.proxySettings = proxySettings;
        }

        if (logCat.isDebugEnabled()) {
            logCat.debug("initialize() complete.");
        }
    }

    public static SystemProxySettingsFactory getInstance () {
        return instance;
    }

    public synchronized void reset () {
        // The next getProxySettings call rereads the system properties.
        proxySettings = null;
    }

    public synchronized ProxySettings getProxySettings(ProxyType protocol) {

        if (proxySettings == null) {
            initialize();
        }
        // This returns null when no proxy is configured for that type.
        return proxySettings.get(protocol);
    }

    private ProxySettings getHttpProxy (){
        // try to read the http-prefixed proxy settings first, falling back to the unprefixed ones
        ProxySettings httpSettings = getProxySettingsFor (ProxyType.HTTP, 80);
        // This unprefixed fallback reads the same properties getHttpsProxy falls back to, but with
        // default port 80.
        ProxySettings httpsSettings = getProxySettingsFor (null, 80);
        return httpSettings != null ? httpSettings : httpsSettings;
    }

    private ProxySettings getHttpsProxy (){
        // try to read the https-prefixed proxy settings first, falling back to the unprefixed ones
        ProxySettings httpsSettings = getProxySettingsFor (ProxyType.HTTPS, 3128);
        ProxySettings httpSettings = getProxySettingsFor (null, 3128);
        return httpsSettings != null ? httpsSettings : httpSettings;
    }

    /**
     * Tries to read proxy settings from the {@link System} properties.
     * @param protocol the proxy type whose lower-case protocol prefixes the property names, or
     * <code>null</code> to read the unprefixed properties.
     * @param defPort default port if not specified in system properties
     * @return A {@link ProxySettings} object fully initialized if proxy settings could be read, <code>null</code>
     * otherwise.
     */
    private ProxySettings getProxySettingsFor (ProxyType protocol, int defPort) {
        String prefix = protocol != null ? protocol.getProtocol().toLowerCase() + "." : "";
        // try to read settings from JVM system properties
        String proxyHost = null;
        String proxyPort = null;

        if (logCat.isDebugEnabled()) {
            logCat.debug("in getProxySettingsFor for prefix: " + prefix);
        }

        int port = defPort;
        // Boolean.getBoolean needs the property to equal "true", ignoring case, and host and port
        // must both be set. A port that is not a number keeps the default, e.g. proxyPort=abc
        // gives 80 for HTTP.
        if (Boolean.getBoolean(prefix+"proxySet")) {
            if ( (System.getProperty (prefix+"proxyHost") != null) && (System.getProperty (prefix+"proxyPort") != null) ) {
                proxyHost = System.getProperty (prefix+"proxyHost");
                proxyPort = System.getProperty (prefix+"proxyPort");
                try {
                    port = Integer.parseInt (proxyPort);
                } catch (NumberFormatException ex) {
                    // Ignore
                }
            }
        }
        // The value is split on '|' with empty parts dropped. Entries are kept literally, so a
        // pattern like "*.local" stays a plain string.
        Collection<String> nonProxyHosts = new HashSet<String>();
        String nonProxyHostsFromSystem = System.getProperty (prefix+"nonProxyHosts");
        if (nonProxyHostsFromSystem != null) {
            String separator = "|";
            // assuming that the value of nonProxyHosts is separated by '|'
            StringTokenizer proxyHostTokens = new StringTokenizer (nonProxyHostsFromSystem, separator);
            while (proxyHostTokens.hasMoreTokens()) {
                nonProxyHosts.add (proxyHostTokens.nextToken());
            }
        }
        if (logCat.isDebugEnabled()) {
            logCat.debug("proxy settings got from system properties and initialized.");
            logCat.debug("proxyHost: " + proxyHost);
            logCat.debug("proxyPort: " + port);
            logCat.debug("nonProxyHosts: " + nonProxyHosts);
        }
        // if we have a host name, build the proxy settings object
        if (proxyHost != null) {
            // User and password may be null. nonProxyHosts take effect only when a host is set.
            return new ProxySettings (proxyHost, port, System.getProperty (prefix+"proxyUser"), System.getProperty (prefix+"proxyPassword"), nonProxyHosts);
        }
        return null;
    }
}
