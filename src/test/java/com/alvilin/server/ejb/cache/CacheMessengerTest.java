/*
 * Checks that ServerCacheManager.resetCache reaches a live cache by its name and leaves other
 * caches alone. It uses two caches whose loader counts every call in one shared static counter.
 * After one read of each cache the counter is 2. The reset arrives asynchronously, so the test
 * polls the named cache until a read reloads it, which makes the counter 3. It then reads the
 * other cache and expects no further load.
 */
package com.alvilin.server.ejb.cache;

import static org.junit.Assert.assertEquals;

import com.alvilin.server.core.cache.ServerCacheManager;
import com.alvilin.server.core.cache.ServerCoreCache;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A cache reset asked for on the started server goes out over the JMS topic and comes back through
 * the CacheMessenger message-driven bean, which resets the named cache.
 */
public class CacheMessengerTest
{
    /**
     * Static so that both caches add to the same count; any load of either cache raises it.
     */
    private static final AtomicInteger loads = new AtomicInteger();

    private static class CountingCache extends ServerCoreCache<String, String>
    {
        CountingCache(String name)
        {
            super(name, name);
        }

        public String loadCacheData(String cacheName, String key)
        {
            loads.incrementAndGet();
            // The key is returned as its own value, so the count, not the data, shows whether a
            // read reloaded.
            return key;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test
    public void resetSentOverTheTopicResetsTheNamedCache() throws Exception
    {
        CountingCache cache = new CountingCache("CacheMessengerTestCache");
        CountingCache other = new CountingCache("CacheMessengerTestOtherCache");
        cache.getCacheData("a");
        other.getCacheData("a");
        assertEquals(2, loads.get());

        ServerCacheManager.resetCache("CacheMessengerTestCache");

        // The wait lasts up to 10 seconds, with a read every 50 ms, because a reset only shows
        // when the next get calls loadCacheData again; the loop stops as soon as the count leaves
        // 2.
        long end = System.currentTimeMillis() + 10000;
        while (loads.get() == 2 && System.currentTimeMillis() < end) {
            cache.getCacheData("a");
            Thread.sleep(50);
        }
        assertEquals("the named cache was not reset", 3, loads.get());
        other.getCacheData("a");
        assertEquals("another cache was reset", 3, loads.get());
    }
}
