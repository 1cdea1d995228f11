/*
 * Singleton factory for time periods. getPOType ties the inherited persistence code to the time
 * period type, and create returns a new, empty period.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Creates, finds (by name, too) and saves the time periods, through the persistence services.
 */
public class TimePeriodFactory extends AbstractUnversionedPOFactory<POType.TimePeriod, TimePeriod>
{
    private static final TimePeriodFactory instance = new TimePeriodFactory();

    public static TimePeriodFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.TimePeriod getPOType()
    {
        return POType.TimePeriod;
    }

    @Override
    public TimePeriod create()
    {
        return new TimePeriod();
    }

    /**
     * Gives the same result as create: a new, empty period each call.
     */
    public TimePeriod createTimePeriod()
    {
        return create();
    }
}
