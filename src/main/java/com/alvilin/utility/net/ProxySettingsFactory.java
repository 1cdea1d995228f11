package com.alvilin.utility.net;

/**
 * A source of proxy settings.
 */
public interface ProxySettingsFactory {
    /** The settings for the type, or null when no proxy is set for it. */
    ProxySettings getProxySettings(ProxyType type);
}
