package com.alvilin.server.taskservices;

import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.TimeSchedule;

import java.io.Serializable;

/**
 * The work calendar of an activity: its time schedule, holiday schedule and time zone ID, as
 * resolved from the activity and its BPD. MultiCalendarUtils.calculateDuration counts working time
 * over it; a null part means the server default.
 */
public class CalendarSpecification implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TimeSchedule timeSchedule;
    private final HolidaySchedule holidaySchedule;
    private final String timeZone;

    public CalendarSpecification(TimeSchedule timeSchedule, HolidaySchedule holidaySchedule, String timeZone) {
        this.timeSchedule = timeSchedule;
        this.holidaySchedule = holidaySchedule;
        this.timeZone = timeZone;
    }

    public TimeSchedule getTimeSchedule() {
        return timeSchedule;
    }

    public HolidaySchedule getHolidaySchedule() {
        return holidaySchedule;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
