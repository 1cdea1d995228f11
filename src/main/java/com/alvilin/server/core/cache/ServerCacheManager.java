package com.alvilin.server.core.cache;

import com.alvilin.core.Registry;
import com.alvilin.core.cache.Cache;
import com.alvilin.core.cache.CacheManagerInterface;
import com.alvilin.core.cache.CacheMessenger;
import com.alvilin.core.cache.RemoteCache;

import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * The server's caches by name. A reset asked for through resetCache goes out over the JMS topic, so
 * that every server, this one included, resets its copy when the message reaches its CacheMessenger
 * bean; the do* methods act on this server's caches only. The registry serves the one instance as
 * PsRegistryConstants.SERVER_CACHE_MANAGER.
 */
public class ServerCacheManager implements CacheManagerInterface
{
    private static final Logger log = Logger.getLogger(ServerCacheManager.class);

    private static final ServerCacheManager instance = new ServerCacheManager();

    private final Map<String, Cache> caches = new ConcurrentHashMap<String, Cache>();

    public static ServerCacheManager getInstance()
    {
        return instance;
    }

    public static void registerCache(Cache cache)
    {
        instance.caches.put(cache.getName(), cache);
    }

    /** The cache registered under the name, or null. */
    public static Cache getCache(String cacheName)
    {
        return instance.caches.get(cacheName);
    }

    /** The names of the caches registered, in order. */
    public static SortedSet<String> getCacheNames()
    {
        return new TreeSet<String>(instance.caches.keySet());
    }

    /**
     * Resets the named cache on every server.
     */
    public static void resetCache(String cacheName)
    {
        getMessenger().sendCacheMessage("reset:" + cacheName);
    }

    private static CacheMessenger getMessenger()
    {
        return Registry.getInstance().getObject("cacheMessenger", CacheMessenger.class);
    }

    public void doResetAll()
    {
        for (Cache cache : caches.values()) {
            cache.resetCache();
        }
    }

    /**
     * A cache that this server has not made yet has nothing to reset.
     */
    public void doReset(String cacheName)
    {
        Cache cache = caches.get(cacheName);
        if (cache != null) {
            cache.resetCache();
        }
    }

    public void turnOn(String cacheName)
    {
        Cache cache = caches.get(cacheName);
        if (cache != null) {
            cache.setCacheOn(true);
        }
    }

    public void turnOff(String cacheName)
    {
        Cache cache = caches.get(cacheName);
        if (cache != null) {
            cache.setCacheOn(false);
        }
    }

    public void updateRequest()
    {
        for (Cache cache : caches.values()) {
            getMessenger().sendUpdateData(new RemoteCache(cache.getName(), cache.getInfo()));
        }
    }

    public void addRemoteInfo(RemoteCache cache)
    {
        log.info("Remote cache: " + cache);
    }
}
