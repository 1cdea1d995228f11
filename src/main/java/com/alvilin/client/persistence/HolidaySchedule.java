/*
 * Holds a named holiday schedule as an unversioned root object, with all its dates kept in one
 * string.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * A list of holidays (a row of LSW_HOLIDAY_SCHEDULE): the dates as "yyyyMMdd", joined by commas.
 */
public class HolidaySchedule extends AbstractRootPO<POType.HolidaySchedule> implements UnversionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Kept as a single comma-joined "yyyyMMdd" string; this class neither parses nor checks it, so
     * callers split and validate it.
     */
    private String holidayList;

    @Override
    public POType.HolidaySchedule getPOType()
    {
        return POType.HolidaySchedule;
    }

    /**
     * The display name is simply the name.
     */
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

    public String getHolidayList()
    {
        return holidayList;
    }

    public void setHolidayList(String holidayList)
    {
        this.holidayList = holidayList;
    }
}
