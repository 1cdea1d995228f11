package com.alvilin.data;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The data type of a property of a document in a content store, by the name the store gives it
 * (String, Integer, Decimal, Boolean, DateTime, ID; another name is UNKNOWN): reads a value from its
 * text, and gives the value a new property starts with.
 */
public enum ICIDataType
{
    STRING, INTEGER, DECIMAL, BOOLEAN, DATETIME, ID, UNKNOWN;

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** The type of that name, in any case; UNKNOWN for another name. */
    public static ICIDataType forName(String name)
    {
        for (ICIDataType type : values())
        {
            if (type.name().equalsIgnoreCase(name))
            {
                return type;
            }
        }
        return UNKNOWN;
    }

    /** The value the text stands for; throws when the text is no value of this type. */
    public Object getValue(String text) throws ParseException
    {
        switch (this)
        {
            case INTEGER:
                return Long.valueOf(text.trim());
            case DECIMAL:
                return new BigDecimal(text.trim());
            case BOOLEAN:
                if (!"true".equalsIgnoreCase(text.trim()) && !"false".equalsIgnoreCase(text.trim()))
                {
                    throw new ParseException(text, 0);
                }
                return Boolean.valueOf(text.trim());
            case DATETIME:
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
                format.setLenient(false);
                return format.parse(text.trim());
            default:
                return text;
        }
    }

    /** The value a new property of this type starts with, as its text reads back. */
    public Object getDefaultValue()
    {
        switch (this)
        {
            case INTEGER:
            case DECIMAL:
                return "0";
            case BOOLEAN:
                return Boolean.FALSE;
            case DATETIME:
                return new SimpleDateFormat(DATE_FORMAT).format(new Date());
            default:
                return "";
        }
    }
}
