package com.alvilin.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Message texts by key and locale, with positional values ({0}, {1}...) put in. A key the bundle
 * lacks gives "!!key!!".
 */
public class MessageCache
{
    private final PropertyMessageConfigurator configurator;

    public MessageCache(PropertyMessageConfigurator configurator)
    {
        this.configurator = configurator;
    }

    public String getMessage(String key, Locale locale, Object[] positionals)
    {
        try
        {
            return new MessageFormat(configurator.getBundle(locale).getString(key), locale).format(positionals);
        }
        catch (MissingResourceException e)
        {
            return "!!" + key + "!!";
        }
    }

    /** The message whose key is major.minor. */
    public String getMessage(Locale locale, String major, String minor, Object[] positionals)
    {
        return getMessage(major + "." + minor, locale, positionals);
    }
}
