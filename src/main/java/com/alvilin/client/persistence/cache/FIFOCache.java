package com.alvilin.client.persistence.cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map that holds at most maxSize entries and drops the one put first when it grows past that. */
public class FIFOCache<K, V> extends LinkedHashMap<K, V>
{
    private static final long serialVersionUID = 1L;

    private final int maxSize;

    private FIFOCache(int maxSize)
    {
        super(16, 0.75f, false);
        this.maxSize = maxSize;
    }

    public static <K, V> Map<K, V> createFIFOCache(int maxSize)
    {
        return createFIFOCache(maxSize, true);
    }

    /** With synchronize false the caller guards the map itself. */
    public static <K, V> Map<K, V> createFIFOCache(int maxSize, boolean synchronize)
    {
        Map<K, V> cache = new FIFOCache<K, V>(maxSize);
        return synchronize ? Collections.synchronizedMap(cache) : cache;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
        return size() > maxSize;
    }
}
