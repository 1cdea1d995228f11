package com.alvilin.client.persistence.cache;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Results the server computed for a snapshot, kept by snapshot id. A snapshot whose creation was
 * rolled back never existed, so its results are dropped.
 */
public final class SnapshotContextFIFOCachedServerResultWithLookaside
{
    private static final Map<ID<POType.Snapshot>, Map<Object, Object>> resultsBySnapshot = new ConcurrentHashMap<ID<POType.Snapshot>, Map<Object, Object>>();

    private SnapshotContextFIFOCachedServerResultWithLookaside()
    {
    }

    public static void removeSnapshot(ID<POType.Snapshot> snapshotId)
    {
        resultsBySnapshot.remove(snapshotId);
    }
}
