package com.alvilin.server.core;

import java.util.Locale;

/**
 * The texts of validation errors shown to users, from the bundle
 * com/alvilin/server/core/validationMessages*.properties, in the user's locale.
 */
public class ValidationMessages
{
    static final String BUNDLE = "com.alvilin.server.core.validationMessages";

    public static String getMessage(String key, Locale locale, Object[] args)
    {
        return Messages.format(Messages.bundle(BUNDLE, locale), key, args);
    }
}
