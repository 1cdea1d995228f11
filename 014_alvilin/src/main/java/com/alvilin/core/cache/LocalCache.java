package com.alvilin.core.cache;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * - this is a base class to be used for built-in caches
 * - the cache can be turned on/off
 * - the cache can be reset manually or per a schedule
 *   - subclasses need simply implement doResetCache
 * - last accessed: last time the cache has been accessed
 *
 * - each cache is initialized per an entry in the cache config file
 * Per the entry, the cache can also be given a schedule for resets.
 */
public abstract class LocalCache implements Cache {

    private static final Category logCat = Logger.getLogger(LocalCache.class);

    private volatile boolean on = true;

    private volatile boolean initialized = false;

    // access
    private AtomicLong lastAccess = new AtomicLong(0); // "last" accessed

    private AtomicInteger count = new AtomicInteger(0);  // total count
    private AtomicInteger ucount = new AtomicInteger(0); // uncached count

    // the reset schedule
    private CacheSchedule sch = null;

    // caches config file
    private static Document cacheSettings = null;
    private static URL cacheSettingsFile = null;

    private Thread initializingThread;
    private boolean isInitializingCache = true;

    /**
     * The name of the cache.
     * The description id of the cache.
     */
    private String name, desc;

    /**
     * Create the cache and read its entry from the cache config file
     *
     * @param name the name of the cache
     */
    public LocalCache(String name) {
        if (logCat.isDebugEnabled())
            logCat.debug("LocalCache(" + name + ")");
        // The name must be set first, because the configuration lookup below uses getName().
        setName(name);
        // get the cache settings file in the	classpath
		Element pers = initializeCacheConfiguration(getName());
        if (pers != null) {
            String status = pers.getChildText("status");
            // a configured "off" status turns the cache off and is reported
            if (status != null && status.equals("off")) {
                on = false;
                logCat.warn(Messages.getMessage("core.cache.cacheOff", new Object[] {
						name
						}));
            }
            String schedule = pers.getChildText("schedule");
            // An empty schedule counts as none, and getResetSchedule then returns null.
            if (schedule != null && !schedule.equals("")) {
                sch = new CacheScheduleImpl(schedule);
            }
        }
    }

    /**
     * Register this cache with the system
     *
     * @param name the name of the cache
     * @param desc the description id of the cache
     */
    protected void register(String name, String desc) {
        if (logCat.isDebugEnabled())
            logCat.debug("register(" + name + ", " + desc + ")");

        setName(name);
        setDescription(desc);
    }

    /**
     * Is the cache on?
     */
    public boolean isCacheOn() {
        return on;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
    
    /**
     * Claims the lock when it is free, or returns true if the current thread already owns it.
     * Ownership is not counted: one releaseLock frees it however often acquireLock succeeded.
     */
    protected synchronized boolean acquireLock() {
    	if (initializingThread == null) {
    		initializingThread = Thread.currentThread();
    		return true;
    	}
    	return hasLock();
    }
    
    protected boolean hasLock() {
    	return (initializingThread == Thread.currentThread());
    }
    
    /**
     * Clears ownership without checking the caller; callers do this under the monitor and then
     * call notifyAll so waiting threads retry acquireLock.
     */
    protected void releaseLock() {
    	initializingThread = null;
    }

    /**
     * Turn the cache on or off
     *
     * @param on - on or off
     */
    public void setCacheOn(boolean on) {
        // Only a real change rewrites the settings file.
        if (this.on != on) {
            this.on = on;
            // reflect the change in persistency
            Element pers = getCacheSettings(getName());
            // Without loaded settings the new state is kept in memory only.
            if (pers == null) {
                if (logCat.isInfoEnabled())
                    logCat.info(Messages.getMessage("core.cache.noPersistence"));
                return;
            }
            Element status = pers.getChild("status");
            if (status == null) {
                status = new Element("status");
                pers.addContent(status);
            }
            status.setText(on ? "on" : "off");
            
            saveSettings();
            if(!on) {
            	logCat.warn(Messages.getMessage("core.cache.cacheOffAgain", new Object[] {getName()}));
            }
        }
    }

    /**
     * Clear the cached data.
     */
    protected abstract void doResetCache();

    /**
     * Clear the cache
     */
    public void resetCache() {
        if (logCat.isDebugEnabled())
            logCat.debug(getName() + " resetC()");

        synchronized (this) {
        	// Same lock as the initializing path in GenericCache.getCacheData, so a reset never
        	// runs during an initialization.
        	while (!acquireLock()) {
        		try {
        			wait();
        		} catch (InterruptedException e) {
        			logCat.warn(Messages.getMessage("core.cache.interruptedException"), e);
        		}
        	}
        }
        
        try {
        	doResetCache();
        	if(sch != null)
        		sch.doReset();
        	// Cleared after the data, so the next locked lookup runs initCache again.
        	setInitialized(false);
        } finally {
        	synchronized (this) {
        		releaseLock();
        		// Wakes lookups and resets blocked in their wait loops.
        		notifyAll(); 
        	}
        }

    }

    /**
     * Reset the cache for a given object.
     * This implementation resets the whole cache.
     *
     * @param key - the key of the object to remove from cache
     */
    public void resetCache(Object key) {
        // override to remove only the given object
        resetCache();
    }

    protected abstract void doInitCache();

    /**
     * Initialize the cache.
     */
    public final void initCache() {
        if (logCat.isDebugEnabled())
            logCat.debug(getName() + " initC()");
        
        // The flag is set before doInitCache, so a nested initCache call made from doInitCache
        // returns at once; if doInitCache throws, the flag stays true.
        if(!isInitialized()) {
        	setInitialized(true);
        	doInitCache();
        }
    }

    /**
     * Return the time of the last access in ms
     */
    public long getLastAccessed() {
        return lastAccess.get();
    }
    
    public int getAccessCount() {
        return count.get();
    }
    /**
     * Mark the cache used.
     */
    public void access() {
        // Counted for every lookup, including ones that bypass the cache.
        lastAccess.set(System.currentTimeMillis());
        count.incrementAndGet();
    }

    /**
     * Uncached access
     */
    public void uaccess() {
        // Counts lookups that went to the source: misses and calls made with caching off.
        ucount.incrementAndGet();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the description id of the cache.
     */
    public String getDescriptionId() {
        return desc;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }
    /**
     * Return some text information on the cache
     */
    public abstract String getInfo();


    public int getUncachedCount() {
        return ucount.get();
    }

    /**
     * Return null if there is no schedule
     */
    public CacheSchedule getResetSchedule() {
        return sch;
    }

// Persistency management

    /**
     * Sets whether lookups go through the initialization lock.
     */
    protected void setInitializingCache(boolean initializeCache) {
        isInitializingCache = initializeCache;
    }

	protected boolean isInitializingCache()
	{
		return isInitializingCache;
	}
    
    /**
     * This loads the settings file once and then caches the settings.
     *
     * @param cacheName the name of the cache
	 * @return the cache element
     */
    protected synchronized Element initializeCacheConfiguration(String cacheName) {
    	synchronized (LocalCache.class) {
    	// On failure the field stays null, so the next cache constructed tries to locate the file
    	// again.
    	if (cacheSettingsFile == null)
		{
    		if (!initializeSettingsFile())
    			return null;
		}

		if (cacheSettings == null)
		{
			// If loading fails, cacheSettings stays null, the load is retried on the next call,
			// and null is returned meanwhile.
			loadSettings();
		}

		return getCacheSettings(cacheName);
    	}
    }

	/**
	 * Locates the cache settings file in the classpath.
	 *
	 * @return false if the file could not be located
	 */
	private static boolean initializeSettingsFile()
	{
		String cacheConfiguration = null;
		try
		{
			// locate the cache settings file in the classpath
			cacheConfiguration = TWConfiguration.getInstance().getServer().getCache().getConfiguration();
			// The resource is looked up with the context class loader of the thread constructing
			// the first cache.
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			URL url = classLoader.getResource(cacheConfiguration);
			if (logCat.isInfoEnabled())
				logCat.info(Messages.getMessage("core.cache.cacheSetting", new Object[]{url.getFile()}));
			// cache the cache settings file name - don't load it until needed
			cacheSettingsFile = url; 
			return true;
		} catch (Exception e) {
			logCat.error(Messages.getMessage("core.cache.failedLoadCache", new Object[]{ cacheConfiguration }), e);
			return false;
		}
	}

    /**
     * This loads the settings file.
     */
    private static void loadSettings() {
        try {
        	SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
        	// turn off validation
        	builder.setValidation(false);
        	// try to build a document for the cache settings file
        	cacheSettings = builder.build(cacheSettingsFile);
        } catch (Exception e) {
        	logCat.error(Messages.getMessage("core.cache.failedLoadCacheException", new Object[] { e }), e);
        }
    }

    /**
     * Get settings for a cache from the persistency file.
     *
     * @param name the name of the cache.
     * @return the settings element, or null if no settings were loaded
     */
    private static synchronized Element getCacheSettings(String name) {
    	if (cacheSettings == null)
    		return null;

    	Element thisCacheSetting = null;

    	Element rootn = cacheSettings.getRootElement();
    	// The first cache element with a matching name wins; later duplicates are ignored.
    	List caches = rootn.getChildren("cache");
    	Iterator i = caches.iterator();
    	while (i.hasNext()) {
    		Element cchild = (Element)i.next();
    		if (cchild.getAttribute("name").getValue().equals(name)) {
    			thisCacheSetting = cchild;
    			break;
    		}
    	}
		// if there is no config for the current cache,
		// create one and save it out next time
    	if (thisCacheSetting == null) {
    		thisCacheSetting = new Element("cache");
    		thisCacheSetting.setAttribute("name",name);
    		rootn.addContent(thisCacheSetting);
    	}
    	
    	return thisCacheSetting;
    }

    /**
     * Save the set of cache settings to disk.
     */
    private static synchronized void saveSettings() {
		if (cacheSettings == null)
			return;
		Writer writer = null;
		try {
			// getFile() gives the URL's path, so the save only works when the settings resource is
			// a plain file; otherwise the exception is logged and the changes stay in memory.
			writer = new BufferedWriter(new FileWriter(cacheSettingsFile.getFile()));
			XMLOutputter xmlOutputter = new XMLOutputter();
			xmlOutputter.setIndent(true);
			xmlOutputter.setNewlines(true);
			xmlOutputter.setTextNormalize(true); // eliminate whitespace
			xmlOutputter.output(cacheSettings, writer);
			writer.close();
        } catch (Exception e) {
            logCat.error(Messages.getMessage("core.cache.failedWriteCacheException",
                    new Object[]{ e }), e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    // nothing more to do when closing fails
                }
            }
        }
    }
}
