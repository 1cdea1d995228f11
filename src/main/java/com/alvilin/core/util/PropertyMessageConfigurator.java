package com.alvilin.core.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Where a MessageCache finds its texts: the properties bundle of the base name on the class path,
 * in the locale asked for.
 */
public class PropertyMessageConfigurator
{
    private final String baseName;

    public PropertyMessageConfigurator(String baseName)
    {
        this.baseName = baseName;
    }

    public ResourceBundle getBundle(Locale locale)
    {
        return ResourceBundle.getBundle(baseName, locale);
    }
}
