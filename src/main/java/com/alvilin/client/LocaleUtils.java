package com.alvilin.client;

import com.alvilin.core.UtilityAllCore;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The locale that messages for the calling user are given in: one set for the current request's
 * thread, else the JVM's default locale. A chosen locale is kept in the browser's "locale"
 * cookie.
 */
public class LocaleUtils
{
    public static final String LOCALE_COOKIE = "locale";

    private static final ThreadLocal<Locale> perThreadUserLocale = new ThreadLocal<Locale>();

    public static Locale getCurrentUserLocale()
    {
        Locale locale = perThreadUserLocale.get();
        return locale != null ? locale : Locale.getDefault();
    }

    public static void setPerThreadUserLocale(Locale locale)
    {
        perThreadUserLocale.set(locale);
    }

    /** Forgets the locale of the current thread, at the end of a request. */
    public static void resetPerThreadUserLocale()
    {
        perThreadUserLocale.remove();
    }

    public static Locale parseLocale(String locale)
    {
        return locale == null || locale.length() == 0 ? null : UtilityAllCore.parseLocale(locale);
    }

    public static void saveLocaleToCookies(String locale, HttpServletResponse response)
    {
        Cookie cookie = new Cookie(LOCALE_COOKIE, locale);
        cookie.setPath("/");
        cookie.setMaxAge(365 * 24 * 3600);
        response.addCookie(cookie);
    }
}
