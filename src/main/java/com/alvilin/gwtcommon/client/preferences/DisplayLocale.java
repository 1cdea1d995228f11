package com.alvilin.gwtcommon.client.preferences;

import java.io.Serializable;

/**
 * A locale the user can choose: its code (such as "en_US") and its name in that language.
 */
public class DisplayLocale implements Serializable
{
    private String locale;
    private String displayName;

    public DisplayLocale()
    {
    }

    public DisplayLocale(String locale, String displayName)
    {
        this.locale = locale;
        this.displayName = displayName;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }


}
