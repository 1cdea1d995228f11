/*
 * Resets the business data alias cache whenever a BPD is saved or removed; every other object type
 * is ignored.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.UpdateHandler;
import com.alvilin.server.core.cache.ServerCacheManager;

import java.util.logging.Level;

public class BusinessDataAliasesCacheUpdateHandler implements UpdateHandler {

    public void objectSaved(ID<POType<?>> id) {
        if (id.getType().equals(POType.BPD)) {
            updateCaches(id);
        }
    }

    public void objectRemoved(ID<POType<?>> id) {
        if (id.getType().equals(POType.BPD)) {
            updateCaches(id);
        }
    }

    /**
     * The id is not consulted: the pattern-keyed cache is reset both directly and by name through
     * ServerCacheManager. The builder then fetches data only for version ids it has not yet seen.
     */
    public static void updateCaches(ID<POType<?>> id) {
        if (BusinessDataAliasesBuilder.log.isLoggable(Level.FINE)) {
            BusinessDataAliasesBuilder.log.fine("BusinessDataAliasCache reset begin");
        }

        BusinessDataAliasesCache.getInstance().resetCache();
        ServerCacheManager.resetCache(BusinessDataAliasesCache.CACHE_NAME);

        if (BusinessDataAliasesBuilder.log.isLoggable(Level.FINE)) {
            BusinessDataAliasesBuilder.log.fine("BusinessDataAliasCache reset end");
        }
    }
}
