package com.alvilin.core;

/**
 * The locale a user chose; fallback is set when none was chosen and the default locale stands in.
 */
public class UserLocalePreferences implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String locale;
    private boolean fallback;

    public String getLocale()
    {
        return locale;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }

    public boolean isFallback()
    {
        return fallback;
    }

    public void setFallback(boolean fallback)
    {
        this.fallback = fallback;
    }
}
