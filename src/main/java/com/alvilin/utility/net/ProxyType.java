package com.alvilin.utility.net;

/**
 * The protocols a proxy can be set for.
 */
public enum ProxyType {
    HTTP("http"),
    HTTPS("https");

    private final String protocol;

    private ProxyType(String protocol) {
        this.protocol = protocol;
    }

    /** The URL protocol, in lower case. */
    public String getProtocol() {
        return protocol;
    }

    /** The type for a URL protocol, ignoring case; null for a protocol that has none. */
    public static ProxyType fromProtocol(String protocol) {
        for (ProxyType type : values()) {
            if (type.protocol.equalsIgnoreCase(protocol)) {
                return type;
            }
        }
        return null;
    }
}
