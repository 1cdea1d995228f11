/*
 * Caches the validator of each class definition, keyed by its resolved ID. On a miss,
 * loadCacheData looks the class up through TWClassFactory and takes the validator from it, while
 * getValidator(TWClass) gives the same result without going through the cache. The instance is
 * found through CacheManager or constructed by getInstance, and refresh resets it.
 */
package com.alvilin.servlet.util;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.validation.Validator;
import com.alvilin.servlet.exceptions.CacheException;

import java.util.HashMap;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Caches validators.
 */
public class ValidatorCache extends ServletCache {

    public static final String fileVersion = "#%#Id#%#";

    private static final Category logCat = Logger.getLogger(ValidatorCache.class.getName());
    private static ValidatorCache cache = null;

    public static synchronized void refresh() {
        cache = null;
        ValidatorCache instance = (ValidatorCache) CacheManager.getCache(CACHE_NAME);
        if (instance != null) {
            instance.resetCache();
        }
    }

    protected ValidatorCache() {
        super(CACHE_NAME, "validatorCache_desc");
    }

    public static synchronized ValidatorCache getInstance() throws CacheException {
        ValidatorCache instance = (ValidatorCache) CacheManager.getCache(CACHE_NAME);
        if (instance == null) {
            instance = new ValidatorCache();
        }
        return instance;
    }

    private HashMap validators = null;

    /**
     * Empty override, so ServletCache's initCache(ServletContext) hook is not called and nothing
     * is preloaded; entries are filled per key.
     */
    public void doInitCache() {
    }

    public Validator getValidator(ResolvedID<POType.TWClass> id) {
        if (logCat.isDebugEnabled()) {
            logCat.debug("getValidator(" + id + ")");
        }
        // The cache type is raw, so the stored value is cast back to Validator.
        return (Validator) getCacheData(id);
    }

    public Object loadCacheData(String cacheName, Object key) {
        if (logCat.isDebugEnabled()) {
            logCat.debug("ValidatorCache()");
        }
        // Keys must be ResolvedID values; lookup failures are rethrown unchecked.
        ResolvedID<POType.TWClass> rID = (ResolvedID<POType.TWClass> ) key;
        TWClass twClass;
        try {
            twClass =  TWClassFactory.getInstance().findByPrimaryKey(rID);
        } catch (Exception e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        return getValidator(twClass);
    }

    public  Validator getValidator(TWClass type) {
        // Not cached: reads the validator straight from the given class.
        return type.getValidator();
    }

    public static String CACHE_NAME = "Validator";
}
