package com.alvilin.utility.i18n;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The locales the server offers: the fallback locale, and each locale the server's message bundle
 * (com/alvilin/server/core/messages) has a translation for.
 */
public final class LocaleUtils
{
    public static final Locale FALLBACK_LOCALE = Locale.ENGLISH;

    private static final String BUNDLE = "com/alvilin/server/core/messages_";

    private LocaleUtils()
    {
    }

    public static List<Locale> getInstalledLocales()
    {
        List<Locale> locales = new ArrayList<Locale>();
        locales.add(FALLBACK_LOCALE);
        for (Locale locale : Locale.getAvailableLocales())
        {
            if (!locale.equals(FALLBACK_LOCALE) && locale.toString().length() > 0
                && LocaleUtils.class.getClassLoader().getResource(BUNDLE + locale + ".properties") != null)
            {
                locales.add(locale);
            }
        }
        return locales;
    }

    /** The locale of a name such as "en_US" (see UtilityAllCore.parseLocale). */
    public static Locale parseLocale(String locale)
    {
        return com.alvilin.core.UtilityAllCore.parseLocale(locale);
    }
}
