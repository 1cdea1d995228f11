package com.alvilin.client.persistence.cache;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.utility.collections.LRUCache;

import java.util.Map;

/**
 * Remembers which version (its version summary id) of an object a snapshot holds, keyed by the
 * pair (snapshot id, object id). Snapshots do not change, so an entry never goes stale; the least
 * recently used entries give way when the lookup is full. One instance is shared through the
 * Registry.
 */
public class VersionSummaryIdLookup
{
    private final Map<Object, Object> versionSummaryIds;

    /** Holds as many entries as ten versioned PO caches of the configured default size. */
    public VersionSummaryIdLookup()
    {
        this(10 * TWConfiguration.getInstance().getCommon().getDefaultVersionedPoCacheSize());
    }

    public VersionSummaryIdLookup(int maxSize)
    {
        versionSummaryIds = LRUCache.createCache(maxSize);
    }

    /** Returns null when the key was never added or has given way. */
    public Object lookup(Object key)
    {
        return versionSummaryIds.get(key);
    }

    public void add(Object key, Object versionSummaryId)
    {
        versionSummaryIds.put(key, versionSummaryId);
    }
}
