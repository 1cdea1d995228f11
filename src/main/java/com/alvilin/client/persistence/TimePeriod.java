/*
 * Holds a named period whose start time, end time and day list are plain strings. It answers for
 * each weekday whether the period applies by searching the day list for that day's three-letter
 * name. Its display name is its name. Nothing here parses or checks the times or the day list.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * A period of working time (a row of LSW_TIME_PERIOD): from a start to an end time ("HHmm") on
 * the days its effective days name, as three-letter lowercase names joined by commas
 * ("mon,tue,wed"). Time schedules are made of such periods.
 */
public class TimePeriod extends AbstractRootPO<POType.TimePeriod> implements UnversionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String startTime;
    private String endTime;
    private String effectiveDays;

    @Override
    public POType.TimePeriod getPOType()
    {
        return POType.TimePeriod;
    }

    @Override
    public String getDisplayName()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getEffectiveDays()
    {
        return effectiveDays;
    }

    public void setEffectiveDays(String effectiveDays)
    {
        this.effectiveDays = effectiveDays;
    }

    /**
     * This is a substring search, so case matters. For example, with "mon,tue" the day "mon" gives
     * true and "Mon" gives false. A null day list gives false for every day.
     */
    private boolean isEffectiveOn(String day)
    {
        return effectiveDays != null && effectiveDays.indexOf(day) >= 0;
    }

    /**
     * Each weekday test passes the lowercase three-letter name that the day list is expected to
     * hold.
     */
    public boolean isEffectiveOnSunday()
    {
        return isEffectiveOn("sun");
    }

    public boolean isEffectiveOnMonday()
    {
        return isEffectiveOn("mon");
    }

    public boolean isEffectiveOnTuesday()
    {
        return isEffectiveOn("tue");
    }

    public boolean isEffectiveOnWednesday()
    {
        return isEffectiveOn("wed");
    }

    public boolean isEffectiveOnThursday()
    {
        return isEffectiveOn("thu");
    }

    public boolean isEffectiveOnFriday()
    {
        return isEffectiveOn("fri");
    }

    public boolean isEffectiveOnSaturday()
    {
        return isEffectiveOn("sat");
    }
}
