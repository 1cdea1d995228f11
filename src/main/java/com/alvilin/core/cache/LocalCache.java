package com.alvilin.core.cache;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.BufferedWriter;
import java.io.File;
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
 * Provides basis for all caches.
 */
public abstract class LocalCache implements Cache {
    private static final Category logCat = Logger.getLogger(LocalCache.class);
	/**
	 * A cache is on unless its settings entry has status "off" or setCacheOn(false) is called.
	 */
	private volatile boolean on = true;
	private volatile boolean initialized = false;
	private AtomicLong lastAccess = new AtomicLong(0);
	private AtomicInteger count = new AtomicInteger(0);     // Usage
	private AtomicInteger ucount = new AtomicInteger(0);    // Uncached usage
	private CacheSchedule sch = null;
	/**
	 * Static and shared by every cache, so the settings file is located and parsed once per class
	 * loader.
	 */
	private static Document cacheSettings = null;   // Something persistent
	private static URL cacheSettingsFile = null;    // Something persistent
	private Thread initializingThread;
	/**
	 * Defaults to true, so getCacheData takes the initialization lock unless a subclass turns this
	 * off.
	 */
	private boolean isInitializingCache = true;
	private String name;
	private String desc;

	/**
	 * Construct to get settings (off/on and schedule).
	 *
	 * @param name Name of this cache.
	 */
	public LocalCache(String name) {
        if (logCat.isDebugEnabled()) logCat.debug("LocalCache(" + name + ")");

		// Lets set name early, important to initialize settings
		setName(name);

		// Settings/schedule setup
		Element pers = initializeCacheConfiguration(getName());
		if (pers != null) {
			String status = pers.getChildText("status");
			// Only the exact text "off" disables the cache. A missing or other value leaves it on.
			if (status != null && status.equals("off")) {
				this.on = false;
                logCat.warn(Messages.getMessage("core.cache.cacheOff", new Object[]{name}));
			}

			String schedule = pers.getChildText("schedule");

			// A missing or empty schedule leaves sch null, which means no scheduled reset.
			if (schedule != null && !schedule.equals("")) {
				this.sch = new CacheScheduleImpl(schedule);
			}
		}
	}

	/**
	 * Register cache.
	 *
	 * @param name Name of this cache.
	 * @param desc Descriptive text message for I18N support.
	 */
	protected void register(String name, String desc) {
        if (logCat.isDebugEnabled()) logCat.debug("register(" + name + ", " + desc + ")");
		setName(name);
		setDescription(desc);
	}

	/**
	 * Returns status.
	 *
	 * @return True if cache is on, false otherwise.
	 */
	@Override
	public boolean isCacheOn() {
		return this.on;
	}

	/**
	 * Returns true if cache is initialized and false otherwise.
	 *
	 * @return boolean
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Changes initialized status.
	 *
	 * @param initialized boolean
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * Acquires lock on cache, etc.
	 *
	 * @return boolean
	 */
	protected synchronized boolean acquireLock() {
		// A single owner per cache, and reentrant for that owner. Another thread gets false and
		// must wait on this monitor.
		if (initializingThread == null) {
			initializingThread = Thread.currentThread();
			return true;
		}
		return hasLock();
	}

	/**
	 * Returns true if current thread has lock, false if none.
	 *
	 * @return boolean
	 */
	protected boolean hasLock() {
		return initializingThread == Thread.currentThread();
	}

	/**
	 * Releases lock currently known to be held.
	 */
	protected void releaseLock() {
		// Does not check the owner. Callers release only after acquiring, inside the monitor,
		// followed by notifyAll.
		initializingThread = null;
	}

	/**
	 * Turn cache on/off.
	 *
	 * @param on True to turn cache on, false otherwise.
	 */
	@Override
	public void setCacheOn(boolean on) {
		// An unchanged state returns early, so the settings file is not rewritten.
		if (this.on == on) {
			return;
		}

		this.on = on;

		// This returns null only when no settings document was loaded. A missing entry is created.
		Element pers = getCacheSettings(getName());

		if (pers == null) {
			if (logCat.isInfoEnabled()) {
                logCat.info(Messages.getMessage("core.cache.noPersistence"));
            }
			return;
		}

		//check to see if has child element status
		Element status = pers.getChild("status");
		if (status == null) {
			status = new Element("status");
			pers.addContent(status);
		}
		status.setText(on ? "on" : "off");
		// Writes the whole shared document, so every cache's entry is saved.
		saveSettings();    // Save new state to file.

		if (!on) {
			logCat.warn(Messages.getMessage("core.cache.cacheOffAgain", new Object[]{getName()}));
		}
	}

	/**
	 * Resets (clears) the cache.
	 */
	protected abstract void doResetCache();

	/**
	 * Resets (clears) the cache.  Subclasses do the clearing in doResetCache().
	 */
	@Override
	public void resetCache() {
        if (logCat.isDebugEnabled())
            logCat.debug(getName() + " resetC()");

		synchronized (this) {
			// Blocks while another thread is initializing or resetting this cache.
			while (!acquireLock()) {
				try {
					wait();
				} catch (InterruptedException e) {
                    logCat.warn(Messages.getMessage("core.cache.interruptedException"), e);
                    Thread.currentThread().interrupt();
                    return;
                }
			}
		}
		try {
			doResetCache();
			if (sch != null) {
				sch.doReset();
			}
			// Cleared last, so the next lookup on the initializing path runs initCache again.
			this.setInitialized(false);
		} finally {

			synchronized (this) {
				releaseLock();
				notifyAll();
			}
		}
	}

	/**
	 * Resets (clears) the cache item.  This method is intended to be overridden by subclasses who will clear the cache
	 * item.
	 *
	 * @param key Cache identifier.
	 */
	@Override
	public void resetCache(Object key) {
		// Clears the whole cache unless a subclass overrides this.
		resetCache();
	}

	/**
	 * Initialize cache.  This method is intended to be implemented by subclasses who will initialize the cache.
	 */
	protected abstract void doInitCache();

	/**
	 * Initialize cache.
	 */
	@Override
	public final void initCache() {
        if (logCat.isDebugEnabled()) logCat.debug(getName() + " initC()");
		if (!isInitialized()) {
			// The flag is set before doInitCache runs, so a call made while it runs does not
			// initialize again.
			setInitialized(true);
			boolean done = false;
			try {
				doInitCache();
				done = true;
			} finally {
				if (!done) {
					setInitialized(false);
				}
			}
		}
	}

	/**
	 * Returns last access time.
	 *
	 * @return long
	 */
	@Override
	public long getLastAccessed() {
		return lastAccess.get();
	}

	/**
	 * Returns number of accesses.
	 *
	 * @return int
	 */
	@Override
	public int getAccessCount() {
		return count.get();
	}

	/**
	 * Updates access time and such.
	 */
	public void access() {
		lastAccess.set(System.currentTimeMillis());
		count.incrementAndGet();
	}

	/**
	 * Updates uncached count.
	 */
	public void uaccess() {
		ucount.incrementAndGet();
	}

	/**
	 * Properties accessor, returns name of the cache.
	 *
	 * @return String Name method value.
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Sets the name for this cache.
	 *
	 * @param name The data value.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the description for the cache suitable for the UI.
	 *
	 * @return String Description ID method value.
	 */
	@Override
	public String getDescriptionId() {
		return desc;
	}

	/**
	 * Sets description for cache for UI purposes.
	 *
	 * @param desc The data value.
	 */
	public void setDescription(String desc) {
		this.desc = desc;
	}

	/**
	 * Get descriptive information about the cache.  Extended classes will provide the implementation of this method.
	 *
	 * @return String Cache contents or other details.
	 */
    @Override
    public abstract String getInfo();

	/**
	 * Get the number of uncached calls.
	 *
	 * @return Number of uncached calls.
	 */
	@Override
	public int getUncachedCount() {
		return ucount.get();
	}

	/**
	 * Returns the current schedule for cache reset.
	 *
	 * @return Reset schedule.  No reset schedule will return null;
	 */
	@Override
	public CacheSchedule getResetSchedule() {
		return sch;
	}

	/**
	 * Loads the cache settings file named in the server configuration and finds the settings for the cache.
	 *
	 * @param cacheName The name of the cache
	 * @return The settings Element
	 */
	protected Element initializeCacheConfiguration(String cacheName) {
	  synchronized (LocalCache.class) {
		// The file location stays null after a failure. The cache then keeps its defaults, and the
		// next construction tries again.
		if (cacheSettingsFile == null) {
			if (!initializeSettingsFile()) {
				return null;
			}
		}

		// Has file already been loaded?
		if (cacheSettings == null) {
			loadSettings();
		}
		return getCacheSettings(cacheName);
	  }
	}

	/**
	 * Loads information about the cache settings file and stores it.
	 *
	 * @return success True if processed file, false otherwise.
	 */
	private static boolean initializeSettingsFile() {
		String cacheConfiguration = null;
		try {
			cacheConfiguration = TWConfiguration.getInstance().getServer().getCache().getConfiguration();
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			URL url = classLoader.getResource(cacheConfiguration);
			if (logCat.isInfoEnabled()) {
                logCat.info(Messages.getMessage("core.cache.cacheSetting", new Object[]{url.getFile()}));
            }
			cacheSettingsFile = url;
			return true;
		} catch (Exception e) {
			logCat.error(Messages.getMessage("core.cache.failedLoadCache", new Object[]{cacheConfiguration}), e);
			return false;
		}
	}

	/**
	 * Loads cache settings information.
	 */
	private static void loadSettings() {
		try {
			SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
			builder.setValidation(false);
			// A failed parse leaves cacheSettings null. getCacheSettings then returns null, and
			// the next cache construction parses again.
			cacheSettings = builder.build(cacheSettingsFile);
		} catch (Exception e) {
			logCat.error(Messages.getMessage("core.cache.failedLoadCacheException", e), e);
		}
	}

	/**
	 * Returns the struct for a cache with a given name.
	 *
	 * @param name The name of the cache
	 * @return The child element that holds cache schedule and status element, or null if no settings are loaded
	 */
	private synchronized static Element getCacheSettings(String name) {
		if (cacheSettings == null) {
			return null;
		}
		Element thisCacheSetting = null;
		Element rootn = cacheSettings.getRootElement();
		List caches = rootn.getChildren("cache");
		Iterator i = caches.iterator();
		while (i.hasNext()) {
			Element cchild = (Element) i.next();
			// Exact, case-sensitive name match. The first matching entry is used.
			if (cchild.getAttribute("name").getValue().equals(name)) {
				thisCacheSetting = cchild;
				break;
			}
		}
		if (thisCacheSetting == null) {
			// The new entry exists only in memory until saveSettings writes the document.
			thisCacheSetting = new Element("cache");
			thisCacheSetting.setAttribute("name", name);
			rootn.addContent(thisCacheSetting);
		}
		return thisCacheSetting;
	}

	/**
	 * Writes new schedule and status to cache configuration file
	 */
	private synchronized static void saveSettings() {
		if (cacheSettings == null) {
			return;
		}

		Writer writer = null;
		try {
			// Writes to the file the settings URL points to.
			writer = new BufferedWriter(new FileWriter(new File(cacheSettingsFile.toURI())));
			XMLOutputter outputter = new XMLOutputter();
			outputter.setIndent(true);
			outputter.setNewlines(true);
			outputter.setTextNormalize(true);
			outputter.output(cacheSettings, writer);
			writer.close();
		} catch (Exception e) {
			logCat.error(Messages.getMessage("core.cache.failedWriteCacheException", e), e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					logCat.error(Messages.getMessage("core.cache.failedWriteCacheException", e), e);
				}
			}
		}
	}


	/**
	 * False makes getCacheData read the map without taking the lock or calling initCache.
	 */
	public void setInitializingCache(boolean isInitializingCache) {
		this.isInitializingCache = isInitializingCache;
	}

	public boolean isInitializingCache() {
		return isInitializingCache;
	}

}
