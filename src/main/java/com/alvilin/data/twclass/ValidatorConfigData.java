package com.alvilin.data.twclass;

import java.io.Serializable;

/**
 * The settings of a simple type's validator: its kind and the pattern that the string form of a
 * valid value matches (none: every value is valid).
 */
public class ValidatorConfigData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int type;
    private String pattern;
    private String format;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    /** The java.text.SimpleDateFormat pattern of a date or time type's values. */
    public String getFormat()
    {
        return format;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }
}
