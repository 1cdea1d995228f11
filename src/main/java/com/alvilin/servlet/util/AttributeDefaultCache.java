/*
 * Holds default values for tag attributes, keyed by "tag.attribute", behind static methods that
 * share one lazily created instance. setConfigSource registers that instance with a configuration
 * source, which fills it through addAttributeConfig. getDefaultValue looks up a key and asks the
 * stored AttributeDefault for its value against the request, session state and session. Missing
 * keys are never loaded, and resets are refused unless clearAttributeConfigs performs them.
 */
package com.alvilin.servlet.util;

import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.cache.GenericCache;
import com.alvilin.core.cache.GenericCacheSource;

import java.io.Serializable;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class AttributeDefaultCache extends GenericCache<String, AttributeDefault>
    implements AttributeConfigUser, Serializable, GenericCacheSource<String, AttributeDefault> {

    public static final String fileVersion = "#%#Id#%#";
    private static final Logger logCat = Logger.getLogger(AttributeDefaultCache.class);

    private static final String CACHE_NAME            = "AttributeDefault";
    private static AttributeDefaultCache instance     = null;
    private        boolean               allowReset   = false;


    public static void setConfigSource(AttributeConfigSource acs) {
        if (instance == null) {
            instance = new AttributeDefaultCache();
        }
        acs.register(instance);
    }

    public static String getDefaultValue(ServletRequest request, SessionState state, HttpSession session, String tagName, String attributeName) {
        if (instance == null) {
            instance = new AttributeDefaultCache();
        }
        return instance.getDefaultValueInternal(request, state, session, tagName, attributeName);
    }

    protected AttributeDefaultCache() {
        super(CACHE_NAME, "attributeDefaultCache_desc");
        setSource(this);
    }

    /**
     * A config with a qualified name that is already present replaces the earlier default.
     */
    public synchronized void addAttributeConfig(AttributeConfigInfo info) {
        cache.put(info.qualifiedAttributeName, new AttributeDefault(info));
    }

    /**
     * Opens the reset gate only around its own resetCache call; both this method and doResetCache
     * lock this object, so other threads cannot reset while the gate is open.
     */
    public synchronized void clearAttributeConfigs() {
        allowReset = Boolean.TRUE;
        resetCache();
        allowReset = Boolean.FALSE;
    }

    public synchronized void doResetCache() {
        if (allowReset) {
            super.doResetCache();
        } else {
            throw new AlraNoRuntimeException("CANNOT_RESET_THIS_CACHE", new String[0]);
        }
    }

    protected String getDefaultValueInternal(ServletRequest request, SessionState state, HttpSession session,
                                             String tagName, String attributeName) {
        // For tag "input" and attribute "size" the key is "input.size", which must match the
        // qualifiedAttributeName passed to addAttributeConfig.
        String qualifiedName = tagName + "." + attributeName;
        AttributeDefault ad = getCacheData(qualifiedName);
        if (logCat.isDebugEnabled()) {
            logCat.debug("getDefaultValue(...) tagName "+tagName+" attributeName "+attributeName);
        }
        if (ad != null) {
            if (logCat.isDebugEnabled()) {
                logCat.debug("getDefaultValue(...) ad.value "+ad.getValue(request, state, session));
            }
            return ad.getValue(request, state, session);
        }
        return null;
    }

    /**
     * Returns null for every key, so entries come only from addAttributeConfig.
     */
    public AttributeDefault loadCacheData(String cacheName, String key) {
        return null;
    }
}
