/*
 * Exercises GenericCache through a source that counts its loads, so each test can tell a hit from
 * a fresh load, and checks the static refresh of the WebWidgetCache singleton. The counter shows
 * that an enabled cache loads each key once until resetCache, that a null from the source is
 * served as the null object but loaded again on the next get, and that a disabled cache loads on
 * every get.
 */
package com.alvilin.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.servlet.util.WebWidgetCache;

import org.junit.Test;

/**
 * The caches take their settings from the cache-settings.xml of the test resources.
 */
public class GenericCacheTest {

    /**
     * Returns the key in upper case, or null for the key missing, and counts each call.
     */
    private static class CountingSource implements GenericCacheSource<String, String> {
        int loads;

        public String loadCacheData(String cacheName, String key) {
            loads++;
            return key.equals("missing") ? null : key.toUpperCase();
        }
    }

    @Test
    public void loadsEachEntryOnFirstUseUntilReset() {
        CountingSource source = new CountingSource();
        GenericCache<String, String> cache = new GenericCache<String, String>(source, "TestLazyCache", "testLazyCache_desc");
        assertTrue(cache.isCacheOn());
        assertNull(cache.getResetSchedule());
        // Nothing is loaded at construction; entries are fetched on first use.
        assertEquals(0, source.loads);

        assertEquals("A", cache.getCacheData("a"));
        assertEquals("A", cache.getCacheData("a"));
        assertEquals(1, source.loads);

        cache.setNullObject("none");
        assertEquals("none", cache.getCacheData("missing"));
        assertEquals("none", cache.getCacheData("missing"));
        // Loads go from 1 to 3: each get of missing reached the source again, because the null is
        // not kept.
        assertEquals(3, source.loads);

        cache.resetCache();
        assertEquals("A", cache.getCacheData("a"));
        assertEquals(4, source.loads);
        // 5 is every getCacheData call so far (two for a, two for missing, one after the reset),
        // so resetCache did not clear the count.
        assertEquals(5, cache.getAccessCount());
    }

    @Test
    public void aServletCachesRefreshEmptiesTheCacheRegisteredUnderItsName() throws Exception {
        WebWidgetCache widgets = WebWidgetCache.getInstance();
        widgets.putCacheData("type", "widget");
        WebWidgetCache.refresh();
        // refresh is static, yet it empties the very instance that getInstance returned and that
        // was just filled.
        assertEquals(0, widgets.getCacheSize());
    }

    @Test
    public void settingsTurnACacheOffAndScheduleItsReset() {
        CountingSource source = new CountingSource();
        GenericCache<String, String> off = new GenericCache<String, String>(source, "TestOffCache", "testOffCache_desc");
        assertFalse(off.isCacheOn());
        off.getCacheData("a");
        off.getCacheData("a");
        // Two gets make two loads, because a disabled cache passes every get to the source.
        assertEquals(2, source.loads);

        GenericCache<String, String> scheduled = new GenericCache<String, String>(source, "TestScheduledCache", "testScheduledCache_desc");
        assertTrue(scheduled.isCacheOn());
        CacheSchedule schedule = scheduled.getResetSchedule();
        assertEquals("013000", schedule.toString());
        // Right after creation the schedule asks for no reset, and its next reset time is still 0.
        assertFalse(schedule.shouldReset(scheduled));
        assertEquals(0, schedule.getTimeNextReset());
    }
}
