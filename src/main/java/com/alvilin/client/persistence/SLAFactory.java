/*
 * Supplies SLA objects to the generic versioned persistence factory and is reached through one
 * shared instance. All find and save work is inherited.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds and saves the service level agreements through the persistence services.
 */
public class SLAFactory extends AbstractVersionedPOFactory<POType.SLA, SLA>
{
    private static final SLAFactory instance = new SLAFactory();

    /**
     * Private, so getInstance is the only way in.
     */
    private SLAFactory()
    {
        super(POType.SLA);
    }

    public static SLAFactory getInstance()
    {
        return instance;
    }

    @Override
    public SLA create()
    {
        return new SLA();
    }
}
