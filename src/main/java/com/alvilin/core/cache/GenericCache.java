package com.alvilin.core.cache;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.core.Messages;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A lazy initializing, in memory, cache implementation.
 */
public class GenericCache<K, V> extends LocalCache {
    private static final Logger logCat = Logger.getLogger(GenericCache.class);
    /**
     * Volatile so unsynchronized lookups see the store assigned by init or doResetCache.
     */
    protected volatile Map<K, V> cache = null;
    protected GenericCacheSource<K, V> source = null; // Object that stores/loads persistent objects
    /**
     * A miss never caches this object. It is handed back each time the source returns null.
     */
    protected V nullObject = null;    // Returned when the source has no data for a key

    /**
     * Construct with a given persistence mechanism.
     *
     * @param source The objects "back end" store.
     * @param name Name of this cache.
     * @param desc Descriptive text message for I18N support.
     */
    public GenericCache(GenericCacheSource<K, V> source, String name, String desc) {
        super(name);

        if (logCat.isDebugEnabled()) {
            logCat.debug("GenericCache(..., " + name + ", " + desc + ")");
        }

        this.source = source;
        // Runs during construction, before subclass field initializers. An override of
        // createCacheStore must not rely on subclass fields.
        init(name, desc);
    }

    /**
     * For extending classes that use the class as the persistence mechanism.
     *
     * @param name Name of this cache.
     * @param desc Descriptive text message for I18N support.
     */
    public GenericCache(String name, String desc) {
        // The source stays null here, so setSource must be called before the first miss or
        // cache-off lookup.
        super(name);
        if (logCat.isDebugEnabled()) {
            logCat.debug("GenericCache(" + name + ", " + desc + ")");
        }

        init(name, desc);
    }

    /**
     * Common initialization.
     *
     * @param name Name of this cache.
     * @param desc Descriptive text message for I18N support.
     */
    protected void init(String name, String desc) {
        register(name, desc);
        cache = createCacheStore();
    }

    /**
     * Resets the cache (removes all objects).
     */
    @Override
    protected synchronized void doResetCache() {
        if (logCat.isDebugEnabled()) {
            logCat.debug("resetCache()");
        }
        if (cache == null) {
            cache = createCacheStore();
        }
        cache.clear();
        recordCacheReset();
    }

    protected void recordCacheReset() {
        CommonServerInstrumentations.genericCacheReset.record(getName());
    }

    /**
     * Does nothing.  Mostly to satisfy the interface.  A cache loads data on request.
     */
    @Override
    protected void doInitCache() {
        if (logCat.isDebugEnabled()) {
            logCat.debug("initCache()");
        }
    }

    /**
     * Retrieve all data from the cache.  Starts up the cache, if necessary.  Data is moved to another collection
     * so we can't return the map of data itself.
     *
     * @return List of data from the cache.  Never null.
     */
    public synchronized List<V> getAllCacheData() {
        if (!isInitialized()) {
            initCache();
        }
        // Copies the values so callers cannot change the backing map.
        return CollectionsFactory.newArrayList(cache.values());
    }

    /**
     * Set the null object.
     *
     * @param nullObject Nullobject
     */
    public void setNullObject(V nullObject) {
        this.nullObject = nullObject;
    }

    /**
     * Sets the persistent object source.
     *
     * @param source The objects "back end" store.
     */
    public void setSource(GenericCacheSource<K, V> source) {
        this.source = source;
    }

    /**
     * Get cache data for id.
     *
     * @param key ID for object requested.
     * @return Actual cached object.
     */
    public V getCacheData(K key) {
        String cacheName = getName();
        int lookupInst = beginLookupInstrumentation(cacheName);
        try {
            // The source load below runs without this monitor. A caller holding it would keep
            // other threads blocked through the load. The Exception records the caller's stack.
            if (Thread.holdsLock(this)) {
                logCat.warn(Messages.getMessage("core.cache.notHoldMonitor"),
                        new Exception());
            }

            V data = null;

            access();

            if (isCacheOn()) {
                // isInitializingCache defaults to true. On that path a lookup takes the same
                // single-owner lock that resetCache holds while clearing.
                if (isInitializingCache()) {
                    if (logCat.isDebugEnabled()) {
                        logCat.debug(getClass().getSimpleName() + " :Initializing cache before fetching data.");
                    }
                    boolean needToInit = false;
                    synchronized (this) {
                        // An interrupt is logged and the wait resumes, so an interrupted thread
                        // still waits for the lock.
                        while (!acquireLock()) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                                logCat.warn(Messages.getMessage("core.cache.interrupttedException"), e);
                            }
                        }
                        // Whether to initialize is decided under the monitor. initCache itself
                        // runs outside it while the lock is held.
                        if (!isInitialized()) {
                            needToInit = true;
                        }
                    }
                    try {
                        if (needToInit) {
                            initCache();
                        }
                        data = cache.get(key);
                    } finally {
                        // Released in finally so resetCache and other lookups waiting on the lock
                        // wake even if initCache or get throws.
                        synchronized (this) {
                            releaseLock();
                            notifyAll();
                        }
                    }
                } else {
                    if (logCat.isDebugEnabled()) {
                        logCat
                                .debug(getClass().getSimpleName()
                                        + " :No need of cache initialization, hence directly fetching data.");
                    }
                    synchronized (this) {
                        data = cache.get(key);
                    }
                }
                // A null value cannot be cached. A key whose source returns null is loaded again
                // on every call.
                if (data == null) {
                    // The object is not in the cache - load it
                    uaccess();
                    recordCacheMiss(cacheName);
                    int inst = beginLoadInstrumentation(cacheName);
                    try {
                        // The load holds neither the monitor nor the lock, so concurrent misses on
                        // one key may each load it. The last put wins.
                        data = source.loadCacheData(cacheName, key);
                    } finally {
                        endLoadInstrumentation(inst);
                    }

                    // Add it to the cache, if non-null
                    if (data != null) {
                        if (key != null) {
                            putCacheData(key, data);
                        }
                    } else {
                        // Return the null object in place of the missing value.
                        data = nullObject;
                    }
                } else {
                    recordCacheHit(cacheName);
                }
            } else {
                // With the cache off, every call goes to the source. initCache only has an effect
                // the first time.
                initCache();
                uaccess();
                CommonServerInstrumentations.genericCacheSkip.record(cacheName);
                int inst = beginLoadInstrumentation(cacheName);
                try {
                    data = source.loadCacheData(cacheName, key);
                } finally {
                    endLoadInstrumentation(inst);
                }
            }

            return data;
        } finally {
            endLookupInstrumentation(lookupInst);
        }
    }

    protected void recordCacheHit(String cacheName) {
        CommonServerInstrumentations.genericCacheHit.record(cacheName);
    }

    protected void endLoadInstrumentation(int inst) {
        CommonServerInstrumentations.genericCacheLoad.end(inst);
    }

    protected void endLookupInstrumentation(int lookupInst) {
        CommonServerInstrumentations.genericCacheLookup.end(lookupInst);
    }

    protected int beginLoadInstrumentation(String cacheName) {
        return CommonServerInstrumentations.genericCacheLoad.begin(cacheName);
    }

    protected void recordCacheMiss(String cacheName) {
        CommonServerInstrumentations.genericCacheMiss.record(cacheName);
    }

    protected int beginLookupInstrumentation(String cacheName) {
        return CommonServerInstrumentations.genericCacheLookup.begin(cacheName);
    }

    /**
     * Adds a new data to the cache.
     *
     * @param key  ID for data to be added to cache.  This is also the key.
     * @param data Cache data to be loaded.
     */
    protected void putCacheData(K key, V data) {
        synchronized (this) {
            cache.put(key, data);
        }
        // The size is read after leaving the monitor, so it may already include other threads'
        // puts.
        CommonServerInstrumentations.genericCacheSize.set(getCacheSize(), getName());
    }

    protected int getCacheSize() {
        return this.cache.size();
    }

    /**
     * Inspect cache.
     *
     * @return Object contents as a string.
     */
    @Override
    public synchronized String getInfo() {
        StringBuffer ret = new StringBuffer("");
        if (cache.size() != 0) {
            ret.append("Cached objects : " + cache.keySet().size() + "\n\nData:\n");
            ret.append(cache);
        } else {
            ret.append("No cached object\n");
        }

        return ret.toString();
    }


    protected Map<K, V> createCacheStore() {
        return CollectionsFactory.newHashMap();
    }

}
