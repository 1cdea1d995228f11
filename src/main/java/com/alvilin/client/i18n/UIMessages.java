package com.alvilin.client.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts the program shows its users, e.g. the default names of new objects, from the bundle
 * com/alvilin/client/i18n/uimessages.properties. A key the bundle lacks gives the key itself.
 */
public class UIMessages
{
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.alvilin.client.i18n.uimessages");

    /** The text in the locale's bundle with the arguments filled in. */
    public static String getMessage(String key, Locale locale, Object... args)
    {
        String pattern;
        try
        {
            pattern = ResourceBundle.getBundle("com.alvilin.client.i18n.uimessages", locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            pattern = key;
        }
        return new MessageFormat(pattern, locale).format(args);
    }

    /** The text in the default locale's bundle with the argument filled in. */
    public static String getMessage(String key, String arg)
    {
        return getMessage(key, Locale.getDefault(), new Object[] {arg});
    }

    public static String getMessage(String key)
    {
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
