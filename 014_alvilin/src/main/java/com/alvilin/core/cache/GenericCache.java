package com.alvilin.core.cache;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.core.Messages;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A map based cache that loads missing entries from a {@link GenericCacheSource}.
 *
 * It contains the following mechanisms:
 * - aggregate cached data
 * - forwards uncached requests to the source
 *   - maintains statistics on the requests
 * - caching can be turned on or off
 * - cache can be reset manually or per a schedule
 *
 * When the source returns no data for a key, the configured null object
 * is returned instead.
 */
public class GenericCache<K,V> extends LocalCache {

	private static final Logger logCat = Logger.getLogger(GenericCache.class);

	/**
	 * The object cache
	 * caching instances.
	 */
	protected volatile Map<K,V> cache = null;

	/**
	 * The source used to load uncached data
	 */
	protected GenericCacheSource<K,V> source = null;

	/**
	 * The object returned when the source has no data for a key
	 */
	protected V nullObject = null;

	/**
	 * Create the cache.
	 */
	public GenericCache(GenericCacheSource<K,V> source, String name, String desc) {
		super(name);
		if (logCat.isDebugEnabled())
			logCat.debug("GenericCache(..., " + name + ", " + desc + ")");
		// With the two-argument constructor source stays null until setSource is called, so any
		// miss before that throws NullPointerException.
		this.source = source;
		init(name, desc);
	}

	/**
	 * Create the cache without a source; set one with setSource.
	 */
	public GenericCache(String name, String desc) {
		super(name);
		if (logCat.isDebugEnabled())
			logCat.debug("GenericCache(" + name + ", " + desc + ")");
		init(name, desc);
	}

	protected void init(String name, String desc) {
		// register this cache so it can get global attention
		register(name, desc);
		// create the cache holder
		cache = createCacheStore();
	}

	/**
	 * Reset the cache.
	 */
	@Override
	protected synchronized void doResetCache() {
		if (logCat.isDebugEnabled())
			logCat.debug("resetCache()");
		// the cache might have not yet been initialized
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
	 * Initialize the cache.
	 */
	@Override
	protected void doInitCache() {
		if (logCat.isDebugEnabled())
			logCat.debug("initCache()");
	}
	
	/**
	 * Initializes first if needed, then returns a snapshot list; later changes to the cache do not
	 * show in it.
	 */
	public synchronized List<V> getAllCacheData() {
		
		if (!isInitialized())
			initCache();
		
		//return a copy of data retrieved form cache
		return CollectionsFactory.newArrayList(cache.values());

	}
	
	public void setNullObject(V nullObject) {
		this.nullObject = nullObject;
	}
	
	public void setSource(GenericCacheSource<K,V> source) {
		this.source = source;
	}
	

	/**
	 * Returns the cached data for the key, loading it from the source
	 * when it is not cached or when caching is off.
	 */
	public V getCacheData(K key) {
		String cacheName = getName(); // save to support changing the name
		int lookupInst = beginLookupInstrumentation(cacheName);
		
		try {
			V data = null;
			// A new Exception is passed only so the log carries the caller's stack; nothing is
			// thrown.
			if(Thread.holdsLock(this)) {
				logCat.warn(Messages.getMessage("core.cache.notHoldMonitor"),
						new Exception());
			}
			access();
			// With caching off every call goes to the source and nothing is stored; a null from
			// the source is returned as is, not replaced by nullObject.
			if (!isCacheOn()) {
				initCache(); 
				uaccess();
				CommonServerInstrumentations.genericCacheSkip.record(cacheName);
				{
					int inst = beginLoadInstrumentation(cacheName);
					try {
						data = source.loadCacheData(cacheName, key);
					} finally {
						endLoadInstrumentation(inst);
					}
				}
				return data;
			}
			
			// Defaults to true; with setInitializingCache(false) lookups read the map directly and
			// never take the initialization lock.
			if (isInitializingCache()) {
				if (logCat.isDebugEnabled())
					logCat.debug(this.getClass().getSimpleName() + " :Initializing cache before fetching data.");
				
				boolean needToInit = false;
				synchronized (this) {
					// Only one thread at a time passes here or through resetCache; an interrupt is
					// logged and the thread keeps waiting.
					while ( !acquireLock() ) {
						try {
							wait();
						} catch (InterruptedException e) {
							logCat.warn(Messages.getMessage("core.cache.interrupttedException"), e);
						}
					}
					
					if(!isInitialized()){
						needToInit = true;
					}
				}
				
				try {
					// initCache runs outside the monitor but while this thread owns the lock, so
					// it never overlaps a reset or another initialization.
					if(needToInit){
						initCache();
					}
					// run through the cache
					data = cache.get(key);
				} finally {
					// Released in finally so a failing initCache or get cannot leave every later
					// lookup and reset waiting forever.
					synchronized (this) {
						releaseLock();
						// wake the threads waiting for the lock
						notifyAll();
					}
				}
			} else {
				if (logCat.isDebugEnabled())
					logCat.debug(this.getClass().getSimpleName() + " :No need of cache initialization, hence directly fetching data.");
				// run through the cache
				data = cache.get(key);
			}
			
			// Null values are never stored, so null from the map always means the key is absent.
			if (data == null) {
				uaccess();
				recordCacheMiss(cacheName);
				{
					int inst = beginLoadInstrumentation(cacheName);
					try {
						// The load runs without any lock, so two threads missing the same key may
						// both call the source; the last put wins.
						data = source.loadCacheData(cacheName, key);
					} finally {
						endLoadInstrumentation(inst);
					}
				}
				// Null results are not cached, so a key that maps to nullObject reaches the source
				// on every lookup.
				if (data != null && key != null) {
					putCacheData(key, data);
				} else {
					// nothing loaded: return the null object without caching it
					data = nullObject;
				}
			} else {
				recordCacheHit(cacheName);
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
	 * Put data in the cache
	 */
	protected void putCacheData(K key, V data) {
		synchronized (this) {
			cache.put(key, data);
		}

		CommonServerInstrumentations.genericCacheSize.set(getCacheSize(), getName());
	}

	protected int getCacheSize() {
		return cache.size();
	}

	/**
	 * Return some text information on the cache
	 */
	@Override
	public synchronized String getInfo() {
		StringBuffer ret = new StringBuffer("");
		/* write some information about the values in the cache */
		if (cache.size() != 0) {
			ret.append("Cached objects : " + cache.keySet().size() + "\n\n"
					+ "Data:\n");
			// Appends the map's string form, so the text grows with every cached entry.
			ret.append(cache);
		} else {
			ret.append("No cached object\n");
		}
		return ret.toString();
	}

	/**
	 * Override this if you want a different kind of Map implementation.
	 *
	 * This is called from the ctors.
	 *
	 * @return the map store
	 */
	protected Map<K,V> createCacheStore() {
		// Runs from the GenericCache constructor, before subclass fields are assigned, so an
		// override must not read them.
		return CollectionsFactory.newHashMap();
	}
}
