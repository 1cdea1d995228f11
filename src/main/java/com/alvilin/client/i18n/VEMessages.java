package com.alvilin.client.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of validation errors that the model's validators show in the authoring client, from
 * the bundle com/alvilin/client/i18n/ValidationErrorMessages*.properties in the client's locale.
 */
public class VEMessages
{
    static final String BUNDLE = "com.alvilin.client.i18n.ValidationErrorMessages";

    public static String getMessage(String key, Object... positionals)
    {
        return MessageFormat.format(ResourceBundle.getBundle(BUNDLE, Locale.getDefault()).getString(key), positionals);
    }
}
