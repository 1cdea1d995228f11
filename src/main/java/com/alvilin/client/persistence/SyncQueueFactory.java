/*
 * Single shared factory for synchronous queues: it reports the queue type to the unversioned base
 * factory through getPOType and builds blank SyncQueue objects in create, which createSyncQueue
 * only wraps.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds, saves and removes the synchronous queues of UCAs through the persistence services.
 */
public class SyncQueueFactory extends AbstractUnversionedPOFactory<POType.SyncQueue, SyncQueue>
{
    private static final SyncQueueFactory instance = new SyncQueueFactory();

    public static SyncQueueFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.SyncQueue getPOType()
    {
        return POType.SyncQueue;
    }

    @Override
    public SyncQueue create()
    {
        return new SyncQueue();
    }

    public SyncQueue createSyncQueue()
    {
        return create();
    }
}
