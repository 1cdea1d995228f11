package com.alvilin.server.core.cache;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of repository data (projects, snapshots, deployments, history), loaded by key on first
 * use, that knows when each key was last reset. While a long repository change runs between
 * suspendResets and resumeResets, resets of these caches are put off and done once at the end.
 */
public abstract class RepositoryDataCache<K, V> extends ResetTimeTrackingCache<K, V>
{
    private static int suspensions;
    private static final Set<RepositoryDataCache<?, ?>> pendingResets = ConcurrentHashMap.newKeySet();

    protected RepositoryDataCache(String name, String description)
    {
        super(name, description);
    }

    @Override
    protected void doInitCache()
    {
    }

    @Override
    public void resetCache()
    {
        synchronized (RepositoryDataCache.class)
        {
            if (suspensions > 0)
            {
                pendingResets.add(this);
                return;
            }
        }
        super.resetCache();
    }

    public static synchronized void suspendResets()
    {
        suspensions++;
    }

    public static void resumeResets()
    {
        synchronized (RepositoryDataCache.class)
        {
            if (suspensions > 0 && --suspensions > 0)
            {
                return;
            }
        }
        for (RepositoryDataCache<?, ?> cache : pendingResets)
        {
            pendingResets.remove(cache);
            cache.resetCache();
        }
    }
}
