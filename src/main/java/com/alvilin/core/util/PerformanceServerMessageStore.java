package com.alvilin.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The performance server's messages by key (the keys of load failures and of the console's tags),
 * from the bundle com.alvilin.core.util.PerformanceServerMessages: each text begins with its
 * message number.
 */
public class PerformanceServerMessageStore
{
    private static final String BUNDLE = "com.alvilin.core.util.PerformanceServerMessages";
    private static final PerformanceServerMessageStore instance = new PerformanceServerMessageStore();

    public static PerformanceServerMessageStore getInstance()
    {
        return instance;
    }

    public PerformanceServerMessage getMessage(String key)
    {
        return new PerformanceServerMessage(key);
    }

    /** A message of the store, formatted with its arguments. */
    public static class PerformanceServerMessage
    {
        private final String key;

        PerformanceServerMessage(String key)
        {
            this.key = key;
        }

        public String getMessageWithNumber(Object[] args)
        {
            return getMessageWithNumber(Locale.getDefault(), args);
        }

        /** The numbered text of the locale with the arguments; for an unknown key, the key and its arguments. */
        public String getMessageWithNumber(Locale locale, Object[] args)
        {
            String text;
            try {
                text = ResourceBundle.getBundle(BUNDLE, locale).getString(key);
            } catch (MissingResourceException e) {
                return key + (args == null ? "" : " " + java.util.Arrays.toString(args));
            }
            return new MessageFormat(text, locale).format(args == null ? new Object[0] : args);
        }
    }
}
