package com.alvilin.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message texts of a bundle by code, or by major and minor code ("major.minor"); the arguments
 * fill the text's {n} places. A code the bundle lacks gives the code itself.
 */
public class MessageCache
{
    private final PropertyMessageConfigurator configurator;

    public MessageCache(PropertyMessageConfigurator configurator)
    {
        this.configurator = configurator;
    }

    public String getMessage(String code, Object... args)
    {
        return getMessage(code, (Locale) null, args);
    }

    public String getMessage(String code, Locale locale, Object... args)
    {
        ResourceBundle bundle = configurator.getBundle(locale);
        String text;
        try
        {
            text = bundle == null ? code : bundle.getString(code);
        }
        catch (MissingResourceException e)
        {
            text = code;
        }
        return args == null || args.length == 0 ? text : new MessageFormat(text).format(args);
    }

    public String getMessage(String major, String minor)
    {
        return getMessage(major + "." + minor);
    }

    public String getMessage(String major, String minor, Object... args)
    {
        return getMessage(major + "." + minor, args);
    }

    public String getMessage(Locale locale, String major, String minor, Object... args)
    {
        return getMessage(major + "." + minor, locale, args);
    }
}
