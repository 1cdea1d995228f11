package com.alvilin.server.ejb.externalclient;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What an external client tells the server about itself: its locale and time zone, and whether it
 * takes dates in its own time zone.
 */
public class ClientInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean acceptsTimeZone;
    private Locale locale;
    private TimeZone timeZone;

    public boolean isAcceptsTimeZone()
    {
        return acceptsTimeZone;
    }

    public void setAcceptsTimeZone(boolean acceptsTimeZone)
    {
        this.acceptsTimeZone = acceptsTimeZone;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
    }
}
