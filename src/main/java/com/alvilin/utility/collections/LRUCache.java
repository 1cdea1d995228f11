/*
 * A map capped at a fixed number of entries that drops the least recently used one when full,
 * reached only through the synchronized wrapper from the factory.
 */
package com.alvilin.utility.collections;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LRUCache<K, V> extends LinkedHashMap<K, V> {
    private static final String CLASS_NAME = LRUCache.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);

    public static <K, V> Map<K, V> createCache(final int maxSize) {
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASS_NAME, "createCache", "maxSize :" + maxSize);
        }
        // Reads reorder an access-ordered map, so even get calls need this wrapper's lock.
        return Collections.synchronizedMap(new LRUCache<K, V>(maxSize));
    }

    private final int maxSize;

    private LRUCache(final int maxSize) {
        // True orders entries by access, so the eldest entry is the least recently read or
        // written.
        super(maxSize, 0.75f, true);
        this.maxSize = maxSize;

        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASS_NAME, "<init>", "New LRUCache created :"
                    + Integer.toHexString(System.identityHashCode(this)));
        }
    }

    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (logger.isLoggable(Level.FINEST)) {
            if (this.size() > maxSize) {
                logger.logp(Level.FINEST, CLASS_NAME, "removeEldestEntry",
                            "removeEldestEntry returns true for LRUCache :"
                                    + Integer.toHexString(System.identityHashCode(this)) + ".  size is : "
                                    + this.size() + ".  maxSize is : " + maxSize);
            }
        }

        // LinkedHashMap calls this after each insertion; with maxSize 2, a third put makes size 3
        // and evicts one entry.
        return this.size() > maxSize;
    }
}
