package com.alvilin.server.calendar;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.server.taskservices.CalendarSpecification;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Due dates and working time over a Monday-to-Friday 0900-1700 schedule in Paris that leaves out
 * holidays, with Monday 18 March 2024 a holiday.
 */
public class MultiCalendarUtilsTest
{
    private static final String PARIS = "Europe/Paris";

    private static TimeSchedule officeHours()
    {
        TimePeriod period = new TimePeriod();
        period.setStartTime("0900");
        period.setEndTime("1700");
        period.setEffectiveDays("mon,tue,wed,thu,fri");
        TimeSchedule schedule = new TimeSchedule();
        schedule.setExcludeHoliday(true);
        schedule.setTimePeriodList(Collections.singletonList(period));
        return schedule;
    }

    private static HolidaySchedule holidays()
    {
        HolidaySchedule holidays = new HolidaySchedule();
        holidays.setHolidayList("20240101,20240318");
        return holidays;
    }

    private static Calendar paris(int day, int hour)
    {
        Calendar date = new GregorianCalendar(TimeZone.getTimeZone(PARIS));
        date.clear();
        date.set(2024, Calendar.MARCH, day, hour, 0);
        return date;
    }

    @Test
    public void hoursRunOnInWorkingTimeOnlySkippingTheWeekendAndTheHoliday() throws Exception
    {
        // Friday 15:00 Paris, given as a UTC calendar, the way a due date is changed on an instance.
        Calendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        start.setTimeInMillis(paris(15, 15).getTimeInMillis());

        Calendar due = MultiCalendarUtils.doCalculateNoDateChange(officeHours(), holidays(), PARIS, start, "3", 4);

        assertEquals(paris(19, 11).getTimeInMillis(), due.getTimeInMillis());
        assertEquals(paris(15, 15).getTimeInMillis(), start.getTimeInMillis());
    }

    @Test
    public void theWeekdayIsTakenInTheScheduleZoneNotTheServerZone() throws Exception
    {
        // Monday 00:30 Paris is still Sunday evening in UTC, the server's zone here; the start
        // comes in the schedule's zone, as for a new instance, and in UTC, as for a changed one.
        Calendar start = paris(11, 0);
        start.add(Calendar.MINUTE, 30);
        Calendar utcStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utcStart.setTimeInMillis(start.getTimeInMillis());

        for (Calendar from : new Calendar[] { start, utcStart })
        {
            Calendar due = MultiCalendarUtils.doCalculateNoDateChange(officeHours(), holidays(), PARIS, from, "3", 1);
            assertEquals(paris(11, 10).getTimeInMillis(), due.getTimeInMillis());
        }
    }

    @Test
    public void workingTimeBetweenTwoDatesLeavesOutTheWeekendAndTheHoliday() throws Exception
    {
        CalendarSpecification calendar = new CalendarSpecification(officeHours(), holidays(), PARIS);

        long duration = MultiCalendarUtils.calculateDuration(calendar, paris(15, 15), paris(19, 11));

        assertEquals(4 * 60 * 60 * 1000L, duration);
    }
}
