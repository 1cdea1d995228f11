package com.alvilin.core.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Names the properties bundle (on the class path) that a MessageCache reads its texts from.
 */
public class PropertyMessageConfigurator
{
    private final String baseName;

    public PropertyMessageConfigurator(String baseName)
    {
        this.baseName = baseName;
    }

    /** The bundle for the locale (the default locale's when null), or null when there is none. */
    public ResourceBundle getBundle(Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle(baseName, locale == null ? Locale.getDefault() : locale);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }
}
