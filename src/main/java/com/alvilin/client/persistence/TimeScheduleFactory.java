package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Creates, finds (by name, too) and saves the time schedules (work schedules), through the
 * persistence services; a schedule found carries its time periods.
 */
public class TimeScheduleFactory extends AbstractUnversionedPOFactory<POType.TimeSchedule, TimeSchedule>
{
    private static final TimeScheduleFactory instance = new TimeScheduleFactory();

    public static TimeScheduleFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.TimeSchedule getPOType()
    {
        return POType.TimeSchedule;
    }

    @Override
    public TimeSchedule create()
    {
        return new TimeSchedule();
    }

    public TimeSchedule createTimeSchedule()
    {
        return create();
    }
}
