package com.alvilin.client.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts the program shows its users, e.g. the default names of new objects, from the bundle
 * com/alvilin/client/i18n/uimessages.properties. A key the bundle lacks gives the key itself.
 */
public class UIMessages
{
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.alvilin.client.i18n.uimessages");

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
