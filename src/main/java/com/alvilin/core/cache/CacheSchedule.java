package com.alvilin.core.cache;

/**
 * When a cache is due to be reset.
 */
public interface CacheSchedule {

    /**
     * @return How far, in milliseconds, the schedule is past its due reset; 0 if not yet due.
     */
    long getTimeNextReset();

    boolean shouldReset(Cache cache);

    /**
     * Records that the cache was reset now.
     */
    void doReset();
}
