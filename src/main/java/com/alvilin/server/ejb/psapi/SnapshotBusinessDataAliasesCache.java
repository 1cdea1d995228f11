/*
 * Caches the business data aliases of each snapshot, keyed by snapshot ID, in a
 * least-recently-used map whose capacity comes from server configuration. loadCacheData builds an
 * entry through BusinessDataAliasesCacheHelper, which has the builder parse only the BPD versions
 * of that snapshot. Unlike the pattern-keyed cache, a build failure here is logged and yields an
 * empty list rather than an exception. One shared instance is created eagerly, although the
 * constructor is public.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.server.core.cache.ServerCoreCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SnapshotBusinessDataAliasesCache extends ServerCoreCache<ID<POType.Snapshot>, List<BusinessDataAlias>>
{
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = SnapshotBusinessDataAliasesCache.class.getName();

    private static SnapshotBusinessDataAliasesCache instance = new SnapshotBusinessDataAliasesCache();

    public static SnapshotBusinessDataAliasesCache getInstance() {
        return instance;
    }

    public SnapshotBusinessDataAliasesCache() {
        super ("SnapshotBusinessDataAliasesCache", "SnapshotBusinessDataAliasesCache_desc");
    }

    /**
     * Removes the cache data for the given key.
     */
    @Override
    public void resetCache (Object key){
        super.resetCache(key);
        synchronized(this)
        {
            cache.remove(key);
        }
        CommonServerInstrumentations.genericCacheRemove.record(getName());
    }

    public void doInitCache(){
        // no initialization needed for this cache
    }

    /**
     * Gets the business data aliases for the specified snapshot
     *
     * @param snapshotId The snapshot ID
     * @return List The business data aliases
     */
    public List<BusinessDataAlias> getBusinessDataAliases( ID<POType.Snapshot> snapshotId )
    {
        return getCacheData( snapshotId );
    }

    @Override
    public List<BusinessDataAlias> loadCacheData( String name, ID<POType.Snapshot> value )
    {
        List<BusinessDataAlias> businessDataAliases;
        try
        {
            businessDataAliases = BusinessDataAliasesCacheHelper.findBusinessDataAliasesForSnapshot(value);
        }
        catch (AlraNoException twe)
        {
            logger.log( Level.SEVERE, "Error loading cache data, returning empty result.", twe );
            // A failed build yields an empty list, so a caller cannot tell a snapshot without
            // aliases from one whose load failed.
            businessDataAliases = new ArrayList<BusinessDataAlias>(0);
        }
        return businessDataAliases;
    }

    @Override
    protected void putCacheData( ID<POType.Snapshot> key, List<BusinessDataAlias> value )
    {
        super.putCacheData( key, value );
    }

    /**
     * Creates this cache's content store as a size-bounded LRU map.
     */
    protected Map<ID<POType.Snapshot>, List<BusinessDataAlias>> createCacheStore()
    {
        // The size is read when the store is created, so a later change to the setting does not
        // affect a store that already exists.
        int cacheSize = TWConfiguration.getInstance().getServer().getSnapshotBusinessDataAliasCacheSize();
        return new LRUCacheStore( cacheSize );
    }

    private static class LRUCacheStore extends LinkedHashMap<ID<POType.Snapshot>, List<BusinessDataAlias>>
    {
        private final int maxSize;

        private LRUCacheStore( int maxSize )
        {
            // Access order true makes each get or put move its entry to the end, so the eldest
            // entry is always the least recently used one.
            super( maxSize + 1, .75F, true );
            this.maxSize = maxSize;
        }

        protected boolean removeEldestEntry( Map.Entry<ID<POType.Snapshot>,List<BusinessDataAlias>> entry) {
            // Checked after each insertion: with maxSize 2, putting A and B, reading A, then
            // putting C evicts B; with maxSize 0 every new entry is dropped at once.
            return size() > maxSize;
        }
    }
}
