package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds, saves and removes process instances through the persistence services, uncached: the
 * engine changes them all the time.
 */
public class BPDInstanceFactory extends AbstractUnversionedPOFactory<POType.BPDInstance, BPDInstance>
{
    private static final BPDInstanceFactory instance = new BPDInstanceFactory();

    public static BPDInstanceFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.BPDInstance getPOType()
    {
        return POType.BPDInstance;
    }

    @Override
    public BPDInstance create()
    {
        return new BPDInstance();
    }
}
