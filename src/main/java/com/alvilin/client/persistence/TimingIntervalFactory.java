package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.AlraNoException;

/**
 * Finds and saves the timing intervals through the persistence services.
 */
public class TimingIntervalFactory extends AbstractVersionedPOFactory<POType.TimingInterval, TimingInterval>
{
    private static final TimingIntervalFactory instance = new TimingIntervalFactory();

    private TimingIntervalFactory()
    {
        super(POType.TimingInterval);
    }

    public static TimingIntervalFactory getInstance()
    {
        return instance;
    }

    @Override
    public TimingInterval create()
    {
        return new TimingInterval();
    }

    /** The interval a resolved reference names, read in the context it resolved to. */
    public TimingInterval findByPrimaryKey(ResolvedID<POType.TimingInterval> resolvedId) throws AlraNoException
    {
        return findByPrimaryKey(resolvedId.getVersioningContext(), resolvedId.getId());
    }
}
