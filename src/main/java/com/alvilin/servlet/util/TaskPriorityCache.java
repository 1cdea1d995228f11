/*
 * Keeps every task priority in memory, keyed by its typed priority ID, after loading the full set
 * from the task delegate in initCache. Static accessors find the instance registered with
 * CacheManager and create one under a class lock when none exists. getTaskPriorities returns all
 * entries sorted by ranking. loadCacheData answers from the same map, so a single key is never
 * fetched from the delegate.
 */
package com.alvilin.servlet.util;

import com.alvilin.client.delegate.TaskDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.TaskPriority;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.servlet.ServletContext;

/**
 * Cache of task priority information. This is a singleton class that implements the GenericCacheSource
 * pattern.
 * <p/>
 * You need to reset the cache when you make changes to task priorities:
 * <p/>
 * TaskPriorityCache.reset()
 * <p/>
 * This ensures that the cached values are up to date.
 */
public class TaskPriorityCache extends ServletCache<ID<POType.Priority>, TaskPriority> {

    public static final String fileVersion = "#%#Id#%#";

    public static void reset() {
        TaskPriorityCache instance = (TaskPriorityCache) CacheManager.getCache(CACHE_NAME);
        // Does nothing when no instance has been created yet.
        if (instance != null) {
            instance.resetCache();
        }
    }

    public static TaskPriority getTaskPriority(ID<POType.Priority> priorityId) {
        TaskPriorityCache instance = (TaskPriorityCache) CacheManager.getCache(CACHE_NAME);
        if (instance == null) {
            synchronized (TaskPriorityCache.class) {
                // Re-read under the lock because another thread may have created and registered
                // the instance meanwhile; the constructor registers it through ServletCache.
                instance = (TaskPriorityCache) CacheManager.getCache(CACHE_NAME);
                if (instance == null) {
                    instance = new TaskPriorityCache();
                }
            }
        }
        return instance.getCacheData(priorityId);
    }

    public static TaskPriority[] getTaskPriorities() {
        TaskPriorityCache instance = (TaskPriorityCache) CacheManager.getCache(CACHE_NAME);
        if (instance == null) {
            synchronized (TaskPriorityCache.class) {
                instance = (TaskPriorityCache) CacheManager.getCache(CACHE_NAME);
                if (instance == null) {
                    instance = new TaskPriorityCache();
                }
            }
        }
        instance.access();
        if (!instance.isCacheOn()) {
            instance.resetCache();
            instance.uaccess();
        }
        List<TaskPriority> cacheEntries =  instance.getAllCacheData();

        int size = cacheEntries.size();

        TaskPriority[] tp = cacheEntries.toArray(new TaskPriority[size]);
        // Ascending by ranking, using compareTo of the ranking values; a new array is sorted on
        // each call.
        Arrays.sort(tp, instance.priorityComparator);
        return tp;
    }

    protected TaskPriorityCache() {
        super(CACHE_NAME, "taskPriorityCache_desc");
        setNullObject(new TaskPriority());
    }

    /**
     * Reached through ServletCache.doInitCache with the context from CacheManager; the delegate
     * call runs outside the lock and only the puts are synchronized.
     */
    public void initCache(ServletContext context) {
        try {
            TaskPriority[] priorityValues = TaskDelegateFactory.getInstance().newInstance().getAllTaskPriority();
            synchronized (this) {
                for (int i = 0; i < priorityValues.length; i++) {
                    cache.put(priorityValues[i].getId(), priorityValues[i]);
                }
            }
        } catch (Exception e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    @Override
    public synchronized TaskPriority loadCacheData(String cacheName, ID<POType.Priority> key) {
        // Reads the map filled by initCache, so a priority missing there stays missing.
        return cache.get(key);
    }

    private class PriorityComparator implements Comparator<TaskPriority> {
        public int compare(TaskPriority o1, TaskPriority o2) {
            return o1.getRanking().compareTo(o2.getRanking());
        }
    }

    private static String CACHE_NAME = "TaskPriority";

    /**
     * An inner-class instance per cache; getTaskPriorities reaches it through the instance.
     */
    protected PriorityComparator priorityComparator = new PriorityComparator();
}
