package com.alvilin.data.twclass;

import java.io.Serializable;

/**
 * The settings of a simple type's validator: its kind (one of the simple types, in the order of
 * the editor's Simple type choices) and what a valid value's string form keeps to: a pattern; for
 * a string, its length (none, fixed, or between a minimum and a maximum); for a number, a minimum,
 * a maximum, its digits (precision) and a decimal's digits after the point (scale); for a
 * selection, its options. An unset length, precision or scale is null.
 */
public class ValidatorConfigData extends com.alvilin.client.persistence.TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    public static final int STRING = 0;
    public static final int INTEGER = 1;
    public static final int DECIMAL = 2;
    public static final int DATE = 3;
    public static final int TIME = 4;
    public static final int SELECTION = 5;

    /** The string length kinds of lengthType. */
    public static final int LENGTH_FIXED = 1;
    public static final int LENGTH_RANGE = 2;

    private int type;
    private String pattern;
    private String format;
    private final java.util.List<com.alvilin.core.Option> options = new java.util.ArrayList<com.alvilin.core.Option>();
    private int lengthType;
    private Integer fixedLength;
    private Integer minLength;
    private Integer maxLength;
    private boolean isPattern;
    private boolean isMinimumSet;
    private String minimum;
    private boolean isMaximumSet;
    private String maximum;
    private Integer precision;
    private Integer scale;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        int old = this.type;
        this.type = type;
        firePropertyChange("type", old, type);
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setPattern(String pattern)
    {
        String old = this.pattern;
        this.pattern = pattern;
        firePropertyChange("pattern", old, pattern);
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

    /** How a string's length is restricted: 0 not, LENGTH_FIXED or LENGTH_RANGE. */
    public int getLengthType()
    {
        return lengthType;
    }

    public void setLengthType(int lengthType)
    {
        int old = this.lengthType;
        this.lengthType = lengthType;
        firePropertyChange("lengthType", old, lengthType);
    }

    public Integer getFixedLength()
    {
        return fixedLength;
    }

    public void setFixedLength(Integer fixedLength)
    {
        Integer old = this.fixedLength;
        this.fixedLength = fixedLength;
        firePropertyChange("fixedLength", old, fixedLength);
    }

    public Integer getMinLength()
    {
        return minLength;
    }

    public void setMinLength(Integer minLength)
    {
        Integer old = this.minLength;
        this.minLength = minLength;
        firePropertyChange("minLength", old, minLength);
    }

    public Integer getMaxLength()
    {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength)
    {
        Integer old = this.maxLength;
        this.maxLength = maxLength;
        firePropertyChange("maxLength", old, maxLength);
    }

    /** Whether the pattern applies. */
    public boolean getIsPattern()
    {
        return isPattern;
    }

    public void setIsPattern(boolean isPattern)
    {
        boolean old = this.isPattern;
        this.isPattern = isPattern;
        firePropertyChange("isPattern", old, isPattern);
    }

    public boolean getIsMinimumSet()
    {
        return isMinimumSet;
    }

    public void setIsMinimumSet(boolean isMinimumSet)
    {
        boolean old = this.isMinimumSet;
        this.isMinimumSet = isMinimumSet;
        firePropertyChange("isMinimumSet", old, isMinimumSet);
    }

    /** The least value (inclusive) while isMinimumSet: an integer's, as its text. */
    public String getMinimumIValue()
    {
        return minimum;
    }

    public void setMinimumIValue(String minimum)
    {
        String old = this.minimum;
        this.minimum = minimum;
        firePropertyChange("minimumIValue", old, minimum);
    }

    /** The least value of a decimal: the same setting as an integer's. */
    public String getMinimumDValue()
    {
        return minimum;
    }

    public void setMinimumDValue(String minimum)
    {
        String old = this.minimum;
        this.minimum = minimum;
        firePropertyChange("minimumDValue", old, minimum);
    }

    public boolean getIsMaximumSet()
    {
        return isMaximumSet;
    }

    public void setIsMaximumSet(boolean isMaximumSet)
    {
        boolean old = this.isMaximumSet;
        this.isMaximumSet = isMaximumSet;
        firePropertyChange("isMaximumSet", old, isMaximumSet);
    }

    /** The greatest value (inclusive) while isMaximumSet: an integer's, as its text. */
    public String getMaximumIValue()
    {
        return maximum;
    }

    public void setMaximumIValue(String maximum)
    {
        String old = this.maximum;
        this.maximum = maximum;
        firePropertyChange("maximumIValue", old, maximum);
    }

    /** The greatest value of a decimal: the same setting as an integer's. */
    public String getMaximumDValue()
    {
        return maximum;
    }

    public void setMaximumDValue(String maximum)
    {
        String old = this.maximum;
        this.maximum = maximum;
        firePropertyChange("maximumDValue", old, maximum);
    }

    /** The most digits a number has. */
    public Integer getPrecision()
    {
        return precision;
    }

    public void setPrecision(Integer precision)
    {
        Integer old = this.precision;
        this.precision = precision;
        firePropertyChange("precision", old, precision);
    }

    /** The most digits after the point a decimal has. */
    public Integer getScale()
    {
        return scale;
    }

    public void setScale(Integer scale)
    {
        Integer old = this.scale;
        this.scale = scale;
        firePropertyChange("scale", old, scale);
    }
}
