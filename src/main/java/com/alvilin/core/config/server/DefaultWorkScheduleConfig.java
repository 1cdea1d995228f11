package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The server's default work schedule for due dates (server/defaultWorkSchedule): the names of a
 * stored time schedule and holiday schedule, and a time zone ID. MultiCalendarUtils takes 24x7, no
 * holidays and the JVM's zone for what is unset or not found.
 */
public class DefaultWorkScheduleConfig implements Serializable
{
    private String timeSchedule;
    private String holidaySchedule;
    private String timeZone;

    public String getTimeSchedule()
    {
        return timeSchedule;
    }

    public void setTimeSchedule(String timeSchedule)
    {
        this.timeSchedule = timeSchedule;
    }

    public String getHolidaySchedule()
    {
        return holidaySchedule;
    }

    public void setHolidaySchedule(String holidaySchedule)
    {
        this.holidaySchedule = holidaySchedule;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }
}
