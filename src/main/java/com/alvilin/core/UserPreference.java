/*
 * Holds a user's session settings as plain bean properties; time zone and locale start as the JVM
 * defaults, the other two start null and false.
 */
package com.alvilin.core;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The settings of a user's session: time zone, locale, the user acted for and the alert choice.
 */
public class UserPreference implements Serializable
{
    /**
     * The default is read when the object is created, so a later change to the JVM's default zone
     * leaves existing instances unchanged.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private Locale locale = Locale.getDefault();
    private String assumeName;
    private boolean alertOnAssignAndRun;

    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    /**
     * Stores the value as given, null included, with no check.
     */
    public void setTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public String getAssumeName()
    {
        return assumeName;
    }

    public void setAssumeName(String assumeName)
    {
        this.assumeName = assumeName;
    }

    public boolean isAlertOnAssignAndRun()
    {
        return alertOnAssignAndRun;
    }

    public void setAlertOnAssignAndRun(boolean alertOnAssignAndRun)
    {
        this.alertOnAssignAndRun = alertOnAssignAndRun;
    }
}
