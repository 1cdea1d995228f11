/*
 * Looks up localized strings in two page-level dictionaries, falling back from the main bundle to
 * an optional default bundle, and fills in arguments when they are given.
 */
package com.alvilin.gwtcommon.client.i18n;

import com.google.gwt.i18n.client.Dictionary;
import com.alvilin.gwtcommon.client.util.MessageFormat;

import java.util.MissingResourceException;

public class Messages {
    private Dictionary messages = null;
    private Dictionary defaultMessages = null;

    /**
     * The default bundle is optional; with a null name only the main bundle is searched.
     */
    public Messages(String bundleObjectName, String defaultBundleObjectName) {
        messages = Dictionary.getDictionary(bundleObjectName);
        if (defaultBundleObjectName != null) {
            defaultMessages = Dictionary.getDictionary(defaultBundleObjectName);
        }
    }

    public String getString(String key) {
        return doGetString(key, null);
    }
    
    public String getString(String key, Object ...args) {
        return doGetString(key, args);
    }

    /**
     * Dictionary.get throws MissingResourceException for an absent key, so the fallback runs only
     * when the main bundle lacks the key.
     */
    private String doGetString(String key, Object [] args) {
        String value = null;
        try {
            value = messages.get(key);
        } catch (MissingResourceException ex) {
            if (defaultMessages != null) {
                try {
                    value = defaultMessages.get(key);
                } catch (MissingResourceException ex2) {
                    // ignore exception and case below is going to handle
                }
            }
        }
        // Formatting is skipped for the single-argument getString or an empty argument array, so
        // the raw text is returned unchanged.
        if (value != null && args != null && args.length != 0) {
            value = MessageFormat.format(value, args);
        }
        if (value == null) {
            // A key found in neither bundle comes back as a visible marker, e.g. key "saveChanges"
            // yields "$$saveChanges$$".
            value = "$$" + key + "$$";
        }
        return value;
    }
}
