package com.alvilin.utility.i18n;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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

    /** The cookie the portal keeps the user's locale in. */
    private static final String LOCALE_COOKIE = com.alvilin.portal.struts.Constants.Request.LOCALE_NAME_FOR_COOKIES;

    /** The locale of the request's locale cookie; null when it has none. */
    public static Locale getLocaleFromCookies(HttpServletRequest request)
    {
        Cookie[] cookies = request.getCookies();
        if (cookies != null)
        {
            for (Cookie cookie : cookies)
            {
                if (LOCALE_COOKIE.equals(cookie.getName()) && cookie.getValue() != null && cookie.getValue().length() > 0)
                    return parseLocale(cookie.getValue());
            }
        }
        return null;
    }

    public static void saveLocaleToCookies(Locale locale, HttpServletResponse response)
    {
        Cookie cookie = new Cookie(LOCALE_COOKIE, locale.toString());
        cookie.setPath("/");
        response.addCookie(cookie);
    }

    /**
     * The first of the preferred locales (in their order) that is installed, else the installed
     * locale of its language; null when none matches.
     */
    public static Locale findMatching(List<Locale> installed, Enumeration<Locale> preferred)
    {
        while (preferred.hasMoreElements())
        {
            Locale locale = preferred.nextElement();
            if (installed.contains(locale))
                return locale;
            for (Locale candidate : installed)
            {
                if (candidate.getLanguage().equals(locale.getLanguage()))
                    return candidate;
            }
        }
        return null;
    }
}
