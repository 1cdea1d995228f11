package com.alvilin.core;

import com.alvilin.server.core.Messages;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by client and server code: message formatting, the current time and its
 * conversions, and locale strings.
 */
public class UtilityAllCore
{
    /**
     * The message of the server bundle under the key, with the arguments filled in.
     */
    public static String formatMessage(String key, Object[] args)
    {
        return Messages.getMessage(key, args);
    }

    public static Calendar getCurrentCalendar()
    {
        return Calendar.getInstance();
    }

    public static Date getCurrentDate()
    {
        return new Date();
    }

    public static Timestamp getCurrentTimestamp()
    {
        return new Timestamp(System.currentTimeMillis());
    }

    public static Calendar toCalendar(Date date)
    {
        return toCalendar(date, TimeZone.getDefault());
    }

    /** A date (an instant, as GMT holds it) as a calendar in the server's zone. */
    public static Calendar GMT2local(Date date)
    {
        return toCalendar(date);
    }

    /**
     * The date as a calendar in the given zone; null stays null.
     */
    /** A date (an instant, as GMT holds it) as a calendar in the given zone. */
    public static Calendar GMT2local(Date date, TimeZone timeZone)
    {
        return toCalendar(date, timeZone);
    }

    /** A date of the server's zone as the instant GMT holds for it (a Date is already one). */
    public static Date local2GMT(Date date)
    {
        return date;
    }

    public static Calendar toCalendar(Date date, TimeZone timeZone)
    {
        if (date == null)
        {
            return null;
        }
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTime(date);
        return cal;
    }

    public static Timestamp toTimestamp(Calendar cal)
    {
        return cal == null ? null : new Timestamp(cal.getTimeInMillis());
    }

    /**
     * Reads a locale string such as "en", "en_US" or "en_US_variant" ("-" is taken as "_" too);
     * null stays null.
     */
    public static Locale parseLocale(String locale)
    {
        if (locale == null)
        {
            return null;
        }
        String[] parts = locale.trim().split("[_-]", 3);
        if (parts.length == 1)
        {
            return new Locale(parts[0]);
        }
        if (parts.length == 2)
        {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }

    /**
     * The path with the user and password of a form login added as its query, so that opening
     * it logs that user in first.
     */
    public static String getRedirectUrlWithCredentials(String user, String password, String path)
    {
        try
        {
            return path + (path.indexOf('?') < 0 ? "?" : "&") + "j_username=" + java.net.URLEncoder.encode(user, "UTF-8")
                + "&j_password=" + java.net.URLEncoder.encode(password, "UTF-8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The page of the web console that logs the user in and then goes to the URL (a path of the
     * console; its own separators escaped as %26, as it is a parameter of this one).
     */
    public static String getRedirectUrlCredentials(String user, String password, String url)
    {
        try
        {
            return "redirect.jsp?j_username=" + java.net.URLEncoder.encode(user, "UTF-8") + "&j_password="
                + java.net.URLEncoder.encode(password, "UTF-8") + "&url=" + url;
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
