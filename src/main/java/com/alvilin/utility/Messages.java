package com.alvilin.utility;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the utility classes, from the bundle com/alvilin/utility/messages.properties. A key
 * missing from the bundle is returned in its place.
 */
public final class Messages {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.alvilin.utility.messages");

    private Messages() {
    }

    public static String getMessage(String key, Object[] args) {
        String text;
        try {
            text = BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        return args == null ? text : MessageFormat.format(text, args);
    }
}
