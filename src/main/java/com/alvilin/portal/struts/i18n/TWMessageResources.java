/*
 * Serves Struts message lookups from a portal resource bundle group whose name is read from server
 * configuration when the class loads. getMessage loads the group on first use through load, keeps
 * it in the instance and asks it for the locale's text. Any AlraNoException, or text the group
 * lacks, yields a placeholder built from the key. reload drops the kept group and the base class's
 * format cache, so the next lookup fetches the group again.
 */
package com.alvilin.portal.struts.i18n;

import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.i18n.exception.ResourceBundleGroupDoesNotExistException;
import com.alvilin.portal.utils.LegacyUtils;

import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;

public class TWMessageResources extends MessageResources {
    private static final Logger log = Logger.getLogger(TWMessageResources.class);
    /**
     * Prefix and suffix of the placeholder text; key "a.b" gives "message for key: [a.b] is not
     * found".
     */
    public static final String MESSAGE_NOT_FOUND_START = "message for key: [";
    public static final String MESSAGE_NOT_FOUND_END = "] is not found";
    /**
     * Null until the first lookup, and again after reload.
     */
    private TWResourceBundleGroup cachedGroup;
    private static final String PORTAL_GROUP_NAME = TWConfiguration.getInstance().getServer().getPortal().getPortalResourceBundleGroupName();

    public TWMessageResources(MessageResourcesFactory factory, String config) {
        super(factory, config, false);
    }

    public TWMessageResources(MessageResourcesFactory factory, String config, boolean returnNull) {
        super(factory, config, returnNull);
    }

    public String getMessage(Locale locale, String key) {

        String message = null;
        try {
            // The group is fetched lazily here, so a missing group surfaces as a logged error on
            // each lookup rather than at construction.
            message = getResourceBundleGroup().getMessage(locale, key);
        } catch (AlraNoException e) {
            log.error(e);
        }
        // A placeholder is returned whatever the returnNull setting, so callers always get a
        // non-null string.
        return (message != null) ? message : getNullMessage(key);
    }

    private TWResourceBundleGroup getResourceBundleGroup() throws AlraNoException {
        if (cachedGroup == null) {
            cachedGroup = load(false);
        }

        return cachedGroup;
    }

    /**
     * Static and synchronized, so concurrent loads from any instance run one at a time; a null
     * result from the factory is turned into an exception naming the group.
     */
    private static synchronized TWResourceBundleGroup load(boolean useCache) throws AlraNoException {
        TWResourceBundleGroup group = TWResourceBundleGroupFactory.getInstance().findByName(LegacyUtils.getLegacyPortalVersioningContext(),  PORTAL_GROUP_NAME, useCache);
        if (group == null) {
            throw new ResourceBundleGroupDoesNotExistException(PORTAL_GROUP_NAME);
        }
        return group;
    }

    /**
     * Clearing the inherited formats map discards message formats built from the old texts.
     */
    public synchronized void reload() {
        cachedGroup = null;
        formats = new HashMap<>();
    }

    private static String getNullMessage(String key) {
        return MESSAGE_NOT_FOUND_START + key + MESSAGE_NOT_FOUND_END;
    }
}
