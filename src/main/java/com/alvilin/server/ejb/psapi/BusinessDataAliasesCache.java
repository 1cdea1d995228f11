/*
 * Caches business data alias lists under a name-pattern key, backed by the singleton
 * BusinessDataAliasesBuilder. The keys "%" and "*" are filled by a full build; any other pattern
 * is answered by reading the "%" entry through this same cache and filtering it with
 * BusinessDataAliasesCacheHelper.findByPattern, so a pattern lookup can cause a full build first.
 * One eagerly created instance is shared.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.server.core.cache.ServerCoreCache;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BusinessDataAliasesCache extends ServerCoreCache<String, List<BusinessDataAlias>>
{
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BusinessDataAliasesCache.class.getName();

    /**
     * Unique name of this cache.
     */
    public static final String CACHE_NAME = "BusinessDataAliasesCache";

    private static BusinessDataAliasesCache instance = new BusinessDataAliasesCache();

    public static BusinessDataAliasesCache getInstance() {
        return instance;
    }

    private BusinessDataAliasesCache() {
        super (CACHE_NAME, "BusinessDataAliasesCache_desc");
    }

    /**
     * Removes the cache data for the given key.
     */
    @Override
    public void resetCache (Object key){
        super.resetCache(key);
        // Removal from the inherited map is done while holding this instance's lock.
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
     * Gets the business data aliases
     *
     * @return List The business data aliases
     */
    public List<BusinessDataAlias> getBusinessDataAliases( String value )
    {
        return getCacheData(value);
    }

    @Override
    public List<BusinessDataAlias> loadCacheData(String name, String value)
    {
        try
        {
            // Both wildcard keys go straight to the builder rather than being filtered from
            // another entry.
            if(value.equals("%") || value.equals("*"))
            {
                // optimize for * and % to speed up initial loading
                return BusinessDataAliasesCacheHelper.findBusinessDataAliases();
            }
            else
            {
                // filter the full list by the pattern
                List<BusinessDataAlias>aliases = getBusinessDataAliases("%");
                return BusinessDataAliasesCacheHelper.findByPattern(aliases, value);
            }
        }
        catch (AlraNoException twe)
        {
            logger.log( Level.SEVERE, "Error loading cache data, returning empty result.", twe );
            // Build failures are logged at SEVERE and rethrown unchecked, so the caller gets the
            // exception instead of a list.
            throw AlraNoRuntimeException.asAlraNoRuntimeException( twe );
        }
    }

    @Override
    protected void putCacheData( String key, List<BusinessDataAlias> value )
    {
        super.putCacheData( key, value );
    }
}
