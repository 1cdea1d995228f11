package com.alvilin.server.taskservices;

import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.TimeSchedule;

import java.io.Serializable;
import java.util.Calendar;

/**
 * How the due date of a task is set (MultiCalendarUtils.calculateDuedate). Type 2
 * (BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED) counts the increment from now over the schedule,
 * holiday schedule and time zone ID, in the increment units of doCalculate ("1" months, "2"
 * business days, at the fixed hour and minute when one is given, "3" hours, "4" minutes); any
 * other type takes the specific date.
 */
public class DueDateSpecification implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private TimeSchedule schedule;
    private HolidaySchedule holiday;
    private String timeZone;
    private String incrementUnits;
    private int increment;
    private Calendar incrementFixedHourAndMinute;
    private Calendar specificDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TimeSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(TimeSchedule schedule) {
        this.schedule = schedule;
    }

    public HolidaySchedule getHoliday() {
        return holiday;
    }

    public void setHoliday(HolidaySchedule holiday) {
        this.holiday = holiday;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getIncrementUnits() {
        return incrementUnits;
    }

    public void setIncrementUnits(String incrementUnits) {
        this.incrementUnits = incrementUnits;
    }

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    public Calendar getIncrementFixedHourAndMinute() {
        return incrementFixedHourAndMinute;
    }

    public void setIncrementFixedHourAndMinute(Calendar incrementFixedHourAndMinute) {
        this.incrementFixedHourAndMinute = incrementFixedHourAndMinute;
    }

    public Calendar getSpecificDate() {
        return specificDate;
    }

    public void setSpecificDate(Calendar specificDate) {
        this.specificDate = specificDate;
    }
}
