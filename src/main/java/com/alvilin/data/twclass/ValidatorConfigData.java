package com.alvilin.data.twclass;

import java.io.Serializable;

/**
 * The settings of a simple type's validator: its kind and the pattern that the string form of a
 * valid value matches (none: every value is valid).
 */
public class ValidatorConfigData extends com.alvilin.client.persistence.TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private int type;
    private String pattern;
    private String format;
    private final java.util.List<com.alvilin.core.Option> options = new java.util.ArrayList<com.alvilin.core.Option>();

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

    /** The values a selection type allows, in their order. */
    public java.util.List<com.alvilin.core.Option> getOptions()
    {
        return options;
    }

    public void addOption(int index, com.alvilin.core.Option option)
    {
        options.add(index, option);
        firePropertyChange("options", null, options);
    }

    public void removeOption(com.alvilin.core.Option option)
    {
        if (options.remove(option))
        {
            firePropertyChange("options", null, options);
        }
    }
}
