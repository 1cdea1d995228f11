/*
 * Builds a read-only map from proxy type to proxy settings, once, from the server connection
 * configuration, and serves lookups from it through the shared instance. A configuration entry
 * with no protocol is a default applied to every proxy type. Otherwise each entry is mapped by its
 * own protocol. Flagged passwords are decrypted while the settings are built, and every settings
 * object excludes the loopback names from proxying.
 */
package com.alvilin.utility.net;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ProxySettingsConfig;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.CipherHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class will return ProxySettings found in the server configuration
 *
 */
public class AlranoProxySettingsFactory implements ProxySettingsFactory {

    private final static Logger log = Logger.getLogger(AlranoProxySettingsFactory.class);

    /**
     * Created eagerly during class initialization, so the server configuration must be readable
     * the first time this class is used. The map is never rebuilt afterwards.
     */
    private static final AlranoProxySettingsFactory instance = new AlranoProxySettingsFactory();

    // unmodifiable map of proxy settings by type; types without a configuration are absent
    private final Map<ProxyType, ProxySettings> proxySettings;

    private AlranoProxySettingsFactory() {
        Map<ProxyType, ProxySettings> proxySettings = CollectionsFactory.newHashMap();
        ProxySettingsConfig[] configs = TWConfiguration.getInstance()
                .getServer().getConnection().getProxySettings();
        if (configs != null) {
            ProxySettingsConfig defaultConfig = null;
            for (ProxySettingsConfig config : configs) {
                // The first entry with a null protocol wins and ends the search. When such an
                // entry exists, the protocol-specific entries are ignored entirely.
                if (config.getProtocol() == null) {
                    defaultConfig = config;
                    break;
                }
            }
            if (defaultConfig != null) {
                for (ProxyType type : ProxyType.values()) {
                    proxySettings.put(type, createProxySettings(defaultConfig));
                }
            } else {
                for (ProxySettingsConfig config : configs) {
                    try {
                        // When two entries share a protocol, the later one replaces the earlier. A
                        // protocol that fromProtocol rejects with IllegalArgumentException is
                        // logged and left out of the map.
                        proxySettings.put(ProxyType.fromProtocol(config.getProtocol()),
                                createProxySettings(config));
                    } catch (IllegalArgumentException e) {
                        log.warn(Messages.getMessage("utility.net.notCreateProxySetting", new Object[]{config.getProtocol()}), e);
                    }
                }
            }
        }
        this.proxySettings = Collections.unmodifiableMap(proxySettings);
    }

    public static AlranoProxySettingsFactory getInstance() {
        return instance;
    }

    /**
     * Returns null for a type with no settings, which includes every type when the configuration
     * has no proxy entries.
     */
    public ProxySettings getProxySettings(ProxyType type) {
        return proxySettings.get(type);
    }

    private ProxySettings createProxySettings(ProxySettingsConfig config) {
        // Decrypts only when the flag is set and a password exists. A flagged but null password
        // takes the plain branch and stays null.
        if (config.getPasswordEncrypted() && config.getPassword() != null) {
            log.info("Proxy password is encrypted");
            String password = CipherHelper.getAlranoInstance().decrypt(config.getPassword());
            return new ProxySettings(
                    config.getHost(),
                    config.getPort(),
                    config.getUserName(),
                    password,
                    parseExcludedHosts(config.getExcludedHosts()));
        } else {
        return new ProxySettings(
                config.getHost(),
                config.getPort(),
                config.getUserName(),
                config.getPassword(),
                parseExcludedHosts(config.getExcludedHosts()));
        }
    }

    private Collection<String> parseExcludedHosts(String excludedHosts) {
        Collection<String> result = CollectionsFactory.newHashSet();
        result.add("127.0.0.1");
        result.add("0:0:0:0:0:0:0:1");
        result.add("localhost");
        if (excludedHosts != null && excludedHosts.length() != 0) {
            for (String excludedHost : excludedHosts.split(",")) {
                result.add(excludedHost.trim());  // Trim whitespace
            }
        }
        return result;
    }
}
