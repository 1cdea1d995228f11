/*
 * A singleton factory for holiday schedules; it inherits finding and saving from the unversioned
 * factory and supplies the type and new instances.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Creates, finds (by name, too) and saves the holiday schedules, through the persistence services.
 */
public class HolidayScheduleFactory extends AbstractUnversionedPOFactory<POType.HolidaySchedule, HolidaySchedule>
{
    private static final HolidayScheduleFactory instance = new HolidayScheduleFactory();

    public static HolidayScheduleFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.HolidaySchedule getPOType()
    {
        return POType.HolidaySchedule;
    }

    @Override
    public HolidaySchedule create()
    {
        return new HolidaySchedule();
    }

    /**
     * Same as create: returns a new, unsaved schedule with no name or dates.
     */
    public HolidaySchedule createHolidaySchedule()
    {
        return create();
    }
}
