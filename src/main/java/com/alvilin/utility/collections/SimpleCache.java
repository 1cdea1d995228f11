/*
 * Expiry is lazy: an old entry is dropped only when get or entrySet reaches it.
 */
package com.alvilin.utility.collections;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A thread-safe map whose entries are dropped once they are older than the time to live given at
 * construction (in milliseconds).
 */
public class SimpleCache<K, V> extends AbstractMap<K, V>
{
    private final long timeToLive;
    private final Map<K, V> values = new HashMap<K, V>();
    private final Map<K, Long> putTimes = new HashMap<K, Long>();

    public SimpleCache(long timeToLive)
    {
        this.timeToLive = timeToLive;
    }

    @Override
    public synchronized V get(Object key)
    {
        Long putTime = putTimes.get(key);
        // Expired means older than timeToLive strictly: with 1000, an entry put at time t is still
        // returned at t+1000 and dropped at t+1001.
        if (putTime != null && System.currentTimeMillis() - putTime > timeToLive)
        {
            putTimes.remove(key);
            values.remove(key);
        }
        return values.get(key);
    }

    @Override
    public synchronized V put(K key, V value)
    {
        // Putting again resets the entry's age.
        putTimes.put(key, System.currentTimeMillis());
        return values.put(key, value);
    }

    @Override
    public synchronized V remove(Object key)
    {
        // Going through get makes removing an expired entry return null, as if it were already
        // gone.
        V value = get(key);
        putTimes.remove(key);
        values.remove(key);
        return value;
    }

    @Override
    public synchronized void clear()
    {
        putTimes.clear();
        values.clear();
    }

    /**
     * A copy of the entries that have not expired.
     */
    @Override
    public synchronized Set<Map.Entry<K, V>> entrySet()
    {
        Set<Map.Entry<K, V>> live = new HashSet<Map.Entry<K, V>>();
        // Walks a copy of the keys because get may remove entries from values during the loop;
        // containsKey then tells a live null value from a dropped entry.
        for (K key : new HashSet<K>(values.keySet()))
        {
            V value = get(key);
            if (values.containsKey(key))
            {
                live.add(new SimpleImmutableEntry<K, V>(key, value));
            }
        }
        return live;
    }
}
