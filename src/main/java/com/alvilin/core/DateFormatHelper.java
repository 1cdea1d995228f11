package com.alvilin.core;

import java.text.DateFormat;

/**
 * The date format used where no pattern is at hand.
 */
public class DateFormatHelper
{
    private DateFormatHelper()
    {
    }

    /** A new short date and time format of the default locale (formats are not thread safe). */
    public static DateFormat getDefaultDateFormatter()
    {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    }
}
