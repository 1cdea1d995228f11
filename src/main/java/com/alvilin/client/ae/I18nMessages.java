/*
 * Keeps one message instance per bundle name and loads its bundle for the default locale once, at
 * first request; a bundle that cannot be found leaves every lookup returning its key.
 */
package com.alvilin.client.ae;

import com.alvilin.client.ae.core.CoreMessages;

import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The texts of a named resource bundle, one shared instance a bundle.
 */
public class I18nMessages extends CoreMessages
{
    private static final Map<String, I18nMessages> instances = new ConcurrentHashMap<String, I18nMessages>();

    private I18nMessages(String bundleName)
    {
        try
        {
            resourceBundle = ResourceBundle.getBundle(bundleName);
        }
        catch (MissingResourceException e)
        {
            resourceBundle = null;
        }
    }

    public static I18nMessages getI18nMessages(String bundleName)
    {
        // computeIfAbsent builds each name's instance at most once, even when threads ask
        // together.
        return instances.computeIfAbsent(bundleName, I18nMessages::new);
    }
}
