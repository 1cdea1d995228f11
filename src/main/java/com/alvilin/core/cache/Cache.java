package com.alvilin.core.cache;

/**
 * A named cache that can be turned on and off, reset now or on a schedule, and inspected.
 */
public interface Cache {

    String getName();

    /**
     * @return The message key of the cache's description, shown in the UI.
     */
    String getDescriptionId();

    boolean isCacheOn();

    void setCacheOn(boolean on);

    void initCache();

    void resetCache();

    void resetCache(Object key);

    long getLastAccessed();

    int getAccessCount();

    int getUncachedCount();

    /**
     * @return The reset schedule, or null if the cache is never reset on a schedule.
     */
    CacheSchedule getResetSchedule();

    String getInfo();
}
