package com.alvilin.server.scheduler;

import com.alvilin.client.persistence.UnderCoverAgentDef;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Works out the runs of a repeating schedule. The repeat string has five fields separated by
 * spaces: minutes, hours, days, months and the day frequency; each of the first four is a comma
 * list, or * for any. Hours run 1 to 24 (24 is midnight); days 1 to 31 are days of the month and
 * 41 to 47 days of the week (40 plus Calendar.DAY_OF_WEEK, 41 is Sunday); months run 1 to 12. The
 * frequency applies to the days of the week: 1 every, 2 the first in the month, 3 the last.
 * Example: "0,30 9 42 * 2" runs at 9:00 and 9:30 on the first Monday of every month.
 */
public class CronEvaluator
{
    /** How far ahead a run is looked for before the schedule counts as having none. */
    private static final int MAX_DAYS_AHEAD = 366 * 8;

    private final String repeatString;
    private final SortedSet<Integer> minutes;
    private final SortedSet<Integer> hours;
    private final SortedSet<Integer> days;
    private final SortedSet<Integer> months;
    private final int frequency;

    public CronEvaluator(String repeatString) throws ParseException
    {
        String[] fields = repeatString == null ? new String[0] : repeatString.trim().split(" +");
        if (fields.length != 5)
        {
            throw new ParseException("Repeat string '" + repeatString + "' does not have 5 fields", 0);
        }
        this.repeatString = repeatString;
        this.minutes = parseField(fields[0], 0, 59);
        this.hours = parseField(fields[1], 1, 24);
        this.days = parseField(fields[2], 1, 47);
        this.months = parseField(fields[3], 1, 12);
        this.frequency = parseValue(fields[4], 1, 3);
        if (minutes == null)
        {
            throw new ParseException("Repeat string '" + repeatString + "' has no minutes", 0);
        }
    }

    /**
     * The evaluator of a UCA's schedule, or null when the schedule names no minute or is not
     * valid.
     */
    public static CronEvaluator fromUca(UnderCoverAgentDef uca)
    {
        String frequency = uca.getFreqType() == null ? "1" : uca.getFreqType().toString();
        String repeatString = toField(uca.getMinuteList()) + " " + toField(uca.getHourList()) + " " + toField(uca.getDayList())
            + " " + toField(uca.getMonthList()) + " " + frequency;
        try
        {
            return new CronEvaluator(repeatString);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public String getRepeatString()
    {
        return repeatString;
    }

    /**
     * The first run after the given time (to the minute), or null when there is none within eight
     * years.
     */
    public Date getNextScheduledTime(Date after)
    {
        Calendar day = Calendar.getInstance();
        day.setTime(after);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < MAX_DAYS_AHEAD; i++, day.add(Calendar.DAY_OF_MONTH, 1))
        {
            if (!matchesDay(day))
            {
                continue;
            }
            // Hour 24 is midnight, the start of the day, so it comes before hour 1.
            for (int hour = 0; hour < 24; hour++)
            {
                if (hours != null && !hours.contains(hour == 0 ? 24 : hour))
                {
                    continue;
                }
                for (int minute : minutes)
                {
                    Calendar run = (Calendar) day.clone();
                    run.set(Calendar.HOUR_OF_DAY, hour);
                    run.set(Calendar.MINUTE, minute);
                    if (run.getTime().after(after))
                    {
                        return run.getTime();
                    }
                }
            }
        }
        return null;
    }

    private boolean matchesDay(Calendar day)
    {
        if (months != null && !months.contains(day.get(Calendar.MONTH) + 1))
        {
            return false;
        }
        if (days == null)
        {
            return true;
        }
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        if (days.contains(dayOfMonth))
        {
            return true;
        }
        if (!days.contains(40 + day.get(Calendar.DAY_OF_WEEK)))
        {
            return false;
        }
        switch (frequency)
        {
            case 2:
                return dayOfMonth <= 7;
            case 3:
                return dayOfMonth > day.getActualMaximum(Calendar.DAY_OF_MONTH) - 7;
            default:
                return true;
        }
    }

    /** The values of a field, or null for *. */
    private static SortedSet<Integer> parseField(String field, int min, int max) throws ParseException
    {
        if ("*".equals(field))
        {
            return null;
        }
        SortedSet<Integer> values = new TreeSet<Integer>();
        for (String value : field.split(","))
        {
            values.add(parseValue(value, min, max));
        }
        return values;
    }

    private static int parseValue(String value, int min, int max) throws ParseException
    {
        try
        {
            int n = Integer.parseInt(value.trim());
            if (n >= min && n <= max)
            {
                return n;
            }
        }
        catch (NumberFormatException e)
        {
            // reported below
        }
        throw new ParseException("'" + value + "' is not a number from " + min + " to " + max, 0);
    }

    /** A UCA's comma list as a field: an empty list stands for any value. */
    private static String toField(String list)
    {
        if (list == null || list.trim().length() == 0)
        {
            return "*";
        }
        return list.replace(" ", "");
    }
}
