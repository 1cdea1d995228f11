package com.alvilin.client;

import java.util.Locale;

/**
 * The locale that messages for the calling user are given in: the JVM's default locale, as no
 * per-user locale is kept.
 */
public class LocaleUtils
{
    public static Locale getCurrentUserLocale()
    {
        return Locale.getDefault();
    }
}
