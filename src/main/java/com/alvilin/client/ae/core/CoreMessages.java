package com.alvilin.client.ae.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of one resource bundle, looked up by key; a key the bundle lacks (or a missing bundle)
 * gives the key itself.
 */
public abstract class CoreMessages
{
    protected ResourceBundle resourceBundle;

    public String getString(String key)
    {
        if (resourceBundle == null)
        {
            return key;
        }
        try
        {
            return resourceBundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
