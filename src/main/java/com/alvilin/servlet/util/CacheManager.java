package com.alvilin.servlet.util;

import com.alvilin.core.cache.Cache;
import com.alvilin.server.core.cache.ServerCacheManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;

/**
 * The caches of the servlet layer by name. Each is also registered with the server's cache
 * manager, so a reset of its name reaches it. No web application of this server hands them a
 * servlet context to initialize from.
 */
public final class CacheManager
{
    private static final Map<String, Cache> caches = new ConcurrentHashMap<String, Cache>();

    private CacheManager()
    {
    }

    public static void registerCache(Cache cache)
    {
        caches.put(cache.getName(), cache);
        ServerCacheManager.registerCache(cache);
    }

    /** The cache registered under the name, else the server's cache of that name, or null. */
    public static Cache getCache(String name)
    {
        Cache cache = caches.get(name);
        return cache != null ? cache : ServerCacheManager.getCache(name);
    }

    public static ServletContext getCacheServletContext()
    {
        return null;
    }
}
