package com.alvilin.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Hands out date formats by pattern and time zone ID. A DateFormat is not safe to share between
 * threads, so each thread keeps its own, made once per pattern and zone and reused after that. A
 * null pattern gives the default date and time format of the server locale, a null zone the JVM
 * default zone; an unknown zone ID reads as GMT.
 */
public class DateFormatRegistry {

    private static final DateFormatRegistry instance = new DateFormatRegistry();

    private final ThreadLocal<Map<String, DateFormat>> formats = new ThreadLocal<Map<String, DateFormat>>() {
        @Override
        protected Map<String, DateFormat> initialValue() {
            return new HashMap<String, DateFormat>();
        }
    };

    public static DateFormatRegistry getInstance() {
        return instance;
    }

    public DateFormat getDateFormat(String format) {
        return getDateFormat(format, null);
    }

    public DateFormat getDateFormat(String format, String timeZone) {
        String zone = timeZone != null ? timeZone : TimeZone.getDefault().getID();
        String key = format + "\n" + zone;
        Map<String, DateFormat> threadFormats = formats.get();
        DateFormat dateFormat = threadFormats.get(key);
        if (dateFormat == null) {
            dateFormat = format != null ? new SimpleDateFormat(format) : DateFormat.getDateTimeInstance();
            dateFormat.setTimeZone(TimeZone.getTimeZone(zone));
            threadFormats.put(key, dateFormat);
        }
        return dateFormat;
    }
}
