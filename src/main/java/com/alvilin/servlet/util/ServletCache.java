package com.alvilin.servlet.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.cache.GenericCache;
import com.alvilin.core.cache.GenericCacheSource;

import java.util.Collection;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * Base class for all caches that use GenericCache to cache objects.
 */
public abstract class ServletCache<K, V> extends GenericCache<K, V> implements GenericCacheSource<K ,V> {

    /**
     * Initialize the cache.
     *
     * @param name the name of the cache.
     * @param description a description of the cache.
     */
    public ServletCache(String name, String description) {
        // The cache becomes its own source before it is registered with CacheManager. After
        // construction it can be found by name.
        super(name, description);
        setSource(this);
        registerCache();
        initCache();
    }

    protected void registerCache() {
        CacheManager.registerCache(this);
    }

    public void doInitCache() {
        initCache(CacheManager.getCacheServletContext());
    }

    public void initCache(ServletContext context) {
        // default method does nothing
    }

    /**
     * Loads keys one at a time. Keys whose load returns null are left out of the map.
     */
    public <T extends K> Map<T, V> loadMultiCacheData(String cacheName, Collection<T> keys) {
        Map<T, V> data = CollectionsFactory.newHashMapToFit(keys.size());
        for (T key: keys) {
            V value = loadCacheData(cacheName, key);
            if (value != null) {
                data.put(key, value);
            }
        }
        return data;
    }
}
