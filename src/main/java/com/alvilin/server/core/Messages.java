package com.alvilin.server.core;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The server's message texts, from the bundle com/alvilin/server/core/messages*.properties. The
 * positional arguments fill the {n} places of the text; a trailing Object[] after other arguments
 * counts as further positionals. A key the bundle lacks gives the key itself.
 */
public class Messages
{
    static final String BUNDLE = "com.alvilin.server.core.messages";

    /**
     * The bundle of the default locale, loaded with the class.
     */
    protected static ResourceBundle cache = ResourceBundle.getBundle(BUNDLE);

    public static String getMessage(String key, Object... args)
    {
        return format(cache, key, args);
    }

    public static String getMessage(String key, Locale locale, Object... args)
    {
        return format(bundle(BUNDLE, locale), key, args);
    }

    public static String getMessage(Locale locale, String key, Object... args)
    {
        return getMessage(key, locale, args);
    }

    static ResourceBundle bundle(String name, Locale locale)
    {
        return locale == null ? ResourceBundle.getBundle(name) : ResourceBundle.getBundle(name, locale);
    }

    static String format(ResourceBundle bundle, String key, Object[] args)
    {
        String text;
        try
        {
            text = bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
        if (args == null)
        {
            args = new Object[0];
        }
        if (args.length > 1 && args[args.length - 1] instanceof Object[])
        {
            Object[] last = (Object[]) args[args.length - 1];
            Object[] flat = Arrays.copyOf(args, args.length - 1 + last.length);
            System.arraycopy(last, 0, flat, args.length - 1, last.length);
            args = flat;
        }
        return new MessageFormat(text).format(args);
    }
}
