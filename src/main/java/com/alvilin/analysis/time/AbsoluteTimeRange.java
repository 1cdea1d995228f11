/*
 * Implements TimeRange with two dates fixed at construction and returned unchanged; nothing checks
 * their order or rejects null.
 */
package com.alvilin.analysis.time;

import java.util.Date;

/**
 * A time range between two fixed dates.
 */
public class AbsoluteTimeRange implements TimeRange
{
    private static final long serialVersionUID = 1L;

    private final Date startDate;
    private final Date endDate;

    public AbsoluteTimeRange(Date startDate, Date endDate)
    {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }
}
