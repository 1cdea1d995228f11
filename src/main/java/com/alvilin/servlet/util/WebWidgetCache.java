package com.alvilin.servlet.util;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.servlet.exceptions.CacheException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * This class caches the web widgets built from TWClass definitions.
 */
public class WebWidgetCache extends ServletCache
{
    public final static String fileVersion = "#%#Id#%#";

    /** Log4J Category */
	private static final Category logCat = Logger.getLogger(WebWidgetCache.class.getName());

    /** The one true Cache object - null if not created yet. */
	private static WebWidgetCache cache = null;
	
	/** The Name of the cache in the servlet cache manager */
	public static String CACHE_NAME = "WebWidget";


	/**
	 * clear the cache 
	 */
	public static synchronized void refresh()
	{
		cache = null;
		WebWidgetCache instance = (WebWidgetCache) CacheManager.getCache(CACHE_NAME);
		if (instance != null)
		{
			instance.resetCache();
		}
	}

	/**
	 * create a new cache and add it to the cache manager
	 *
	 */
	protected WebWidgetCache()
	{
		super(CACHE_NAME, "webWidgetCache_desc");  // sets the name of the underlying servlet cache
	}
	
	/**
	 * returns the cache registered with the cache manager, creating it if it does not exist yet
	 */
	public static synchronized WebWidgetCache getInstance() throws CacheException
	{
		// This local hides the static field. The instance comes from the cache manager under
		// CACHE_NAME, and a new one is built only when none is registered there.
		WebWidgetCache cache = (WebWidgetCache) CacheManager.getCache(CACHE_NAME);
		if (cache == null)
		{
			cache = new WebWidgetCache();
		}
		return cache;
	}
	
	private HashMap webWidgets = null;
	
	@Override
	public void doInitCache()
	{
	}
	
	/** 
	 * @param id - a resolved id of the TWClass
	 * @return  the cached instance of <code>WebWidget</code> for this TWClass
	 */
	public WebWidget getWidget(ResolvedID<POType.TWClass> id)
	{
		if ( logCat.isDebugEnabled()  )
		{
			logCat.debug("getWidget(" + id + ")");
		}
		
		// loadCacheData casts its key back to ResolvedID<POType.TWClass>, and the stored object is
		// cast to WebWidget here, so keys and loaded values must have those types.
		WebWidget result = (WebWidget)getCacheData(id);
		
		if ( logCat.isDebugEnabled() )
		{
			logCat.debug("END: getWidget(" + id + "), result = " + result);
		}
		
		return result;
	}

	/**
	 * @param cacheName - name of the cahce to add
	 * @param key - the key for object 
	 * @return an instance of the configured widget class if it could be created, the default <code>WebWidget</code> otherwise.
	 */
	@Override
	public Object loadCacheData(String cacheName, Object key)
	{
		if (logCat.isDebugEnabled())
		{
			logCat.debug("WebWidgetCache()");
		}
        ResolvedID<POType.TWClass> rID = (ResolvedID<POType.TWClass>) key;

        TWClass twClass;
		try
		{
			// A failed lookup is rethrown unchecked, so no default widget is built for an id that
			// cannot be found.
			twClass =  TWClassFactory.getInstance().findByPrimaryKey(rID);
		}
		catch (Exception e)
		{
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
        
		String widgetClassName = twClass.getDefinition().getValidator().getWebWidgetJavaClass();
		if ( widgetClassName == null )
		{
			// here we know there wasn't a java class specified so use the default widget.
			return new WebWidget(twClass);
		}
		if ( logCat.isDebugEnabled() )
		{
			logCat.debug("Building widget for " +twClass.getId()+ " using class " + widgetClassName);		
		}
		try 
		{
			Class widgetClass = Class.forName(widgetClassName);
			// Only a public constructor taking exactly one TWClass is found, and the class must
			// also extend WebWidget for the cast in getWidget.
			Constructor constructor = widgetClass.getConstructor(new Class[]{TWClass.class});
			return constructor.newInstance(new Object[] {twClass});
		} 
		catch (ClassNotFoundException cnfe) 
		{
			logCat.warn("No class found for "+ widgetClassName);
		}
		catch (NoSuchMethodException nsme) 
		{
			logCat.warn("No constructor that takes a TWClass for "+ widgetClassName);
		}
		catch (InstantiationException ie)
		{
			logCat.warn("InstantiationException creating instance of " + widgetClassName);			
		}
		catch (IllegalAccessException iae)
		{
			logCat.warn("IllegalAccessException creating instance of " + widgetClassName);			
		}
		catch (InvocationTargetException ite)
		{
			logCat.warn("InvocationTargetException creating instance of " + widgetClassName);			
		}
		// Reached only after a reflective step failed. The failure is logged as a warning and the
		// default widget is returned in its place.
		return new WebWidget(twClass);	
	}
}
