package com.alvilin.analysis.time;

import java.util.Calendar;
import java.util.Date;

/**
 * The current or the last year, quarter, month or week, in the default time zone, as of the time
 * its dates are asked for.
 */
public enum RelativeTimeRange implements TimeRange
{
    THIS_YEAR(Calendar.YEAR, 0), LAST_YEAR(Calendar.YEAR, -1),
    THIS_QUARTER(-1, 0), LAST_QUARTER(-1, -1),
    THIS_MONTH(Calendar.MONTH, 0), LAST_MONTH(Calendar.MONTH, -1),
    THIS_WEEK(Calendar.WEEK_OF_YEAR, 0), LAST_WEEK(Calendar.WEEK_OF_YEAR, -1);

    /** The calendar field of the period; -1 for a quarter (three months). */
    private final int field;
    private final int offset;

    private RelativeTimeRange(int field, int offset)
    {
        this.field = field;
        this.offset = offset;
    }

    public Date getStartDate()
    {
        return periodStart(offset).getTime();
    }

    public Date getEndDate()
    {
        return periodStart(offset + 1).getTime();
    }

    /** The start of the period that lies periods after the current one. */
    private Calendar periodStart(int periods)
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.WEEK_OF_YEAR)
        {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            if (c.after(Calendar.getInstance()))
            {
                c.add(Calendar.WEEK_OF_YEAR, -1);
            }
            c.add(Calendar.WEEK_OF_YEAR, periods);
            return c;
        }
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (field == Calendar.YEAR)
        {
            c.set(Calendar.MONTH, Calendar.JANUARY);
            c.add(Calendar.YEAR, periods);
        }
        else if (field == Calendar.MONTH)
        {
            c.add(Calendar.MONTH, periods);
        }
        else
        {
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
            c.add(Calendar.MONTH, 3 * periods);
        }
        return c;
    }
}
