/*
 * Provides static server-side helpers for the current user's locale preferences and for loading
 * client resource bundle text. The preference methods obtain a fresh SecurityDelegate and resolve
 * the current user's id before reading or writing. Bundle loading reads from a fixed root path and
 * turns an IOException into a placeholder JSON object instead of passing the exception on.
 */
package com.alvilin.processadmin.server;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.gwtcommon.server.util.LocalizationUtils;

import java.io.IOException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ProcessAdminServicesUtils {

    private static final transient Category logger = Logger.getLogger(ProcessAdminServicesUtils.class);

    /**
     * Root path passed to LocalizationUtils together with the bundle name and locale.
     */
    private static final String RESOURCE_BUNDLE_ROOT_PATH =
            "/ProcessAdmin/com.alvilin.processadmin.ProcessAdmin/resources/";


    public static UserLocalePreferences getCurrentUserLocalePreferences() throws AlraNoException {
        SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
        ID<POType.User> userId = securityDelegate.getCurrentUserId(null);
        return securityDelegate.getUserLocalePreferences(userId);

    }

    public static String getClientResourceBundleContent(String resourceBundleName, String locale) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("getClientResourceBundleContent(...): " + resourceBundleName + ", " + locale);
        }
        String content = null;
        try {
            content = LocalizationUtils.getResourceBundleContent(RESOURCE_BUNDLE_ROOT_PATH, resourceBundleName, locale);
            if (logger.isDebugEnabled()) {
                logger.debug("getClientResourceBundleContent(...): resource bundle content:\n" + content);
            }
            return content;
        } catch (IOException ex) {
            // The returned JSON object has a single __MISSING__ key, so a caller gets parseable
            // content that marks the bundle as missing rather than an exception.
            logger.error("Couldn't load client resource bundle: " + RESOURCE_BUNDLE_ROOT_PATH + ", " + resourceBundleName + ", " + locale, ex);
            // returning indication that the resource bundle couldn't be found
            return "{\"__MISSING__\": \"__MISSING__\"}";
        }
    }


    /**
     * Read-modify-write: the stored preferences are fetched, only the locale is changed, and the
     * same object is written back, so every other field is sent back as it was read.
     */
    public static void setCurrentUserLocalePreferences(String locale) throws AlraNoException {
        SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
        ID<POType.User> currentUserId = securityDelegate.getCurrentUserId(null);
        UserLocalePreferences userLocalePreferences = securityDelegate.getUserLocalePreferences(currentUserId);
        userLocalePreferences.setLocale(locale);
        securityDelegate.setUserLocalePreferences(currentUserId, userLocalePreferences);
    }

}
