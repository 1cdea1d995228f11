package com.alvilin.core.cache;

/**
 * The store a GenericCache loads a missing entry from.
 */
public interface GenericCacheSource<K, V> {

    /**
     * @return The data for the key, or null if the store has none.
     */
    V loadCacheData(String cacheName, K key);
}
