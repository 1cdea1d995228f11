/*
 * Looks up localized strings in the "LibraryMessages" resource bundle. The bundle for each locale
 * is loaded once and then kept. Display names and descriptions are found by adding ".name" or
 * ".description" to an ID's external string or to a guid. A null key, a missing bundle or a
 * missing entry each yields null rather than an exception.
 */
package com.alvilin.client.persistence.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LibraryNLS 
{
	private static final Logger logger = Logger.getLogger(LibraryNLS.class);

	private static final String RESOURCE_BUNDLE_NAME = "LibraryMessages";

	/**
	 * A null value records that no bundle could be loaded for that locale, so the failed load is
	 * not retried.
	 */
	private static final Map<Locale, ResourceBundle> resourceBundleCache = new HashMap<Locale, ResourceBundle>();

	@SuppressWarnings("unchecked")
	public static String getDisplayName(ID id){
		return getDisplayName(id, Locale.getDefault());
	}
	@SuppressWarnings("unchecked")
	public static String getDisplayName(ID id, Locale locale){
		// For example, an ID whose external string is "abc" is looked up under the key "abc.name".
		return getString(ID.toExternalString(id), ".name", locale);
	}
	public static String getDisplayName(String guid){
		return getDisplayName(guid, Locale.getDefault());
	}
	public static String getDisplayName(String guid, Locale locale){
		return getString(guid, ".name", locale);
	}
	@SuppressWarnings("unchecked")
	public static String getDescription(ID id){
		return getDescription(id, Locale.getDefault());
	}
	@SuppressWarnings("unchecked")
	public static String getDescription(ID id, Locale locale){
		return getString(ID.toExternalString(id), ".description", locale);
	}
	public static String getDescription(String guid){
		return getDescription(guid, Locale.getDefault());
	}
	public static String getDescription(String guid, Locale locale){
		return getString(guid, ".description", locale);
	}
	public static String getString(String key) {
		return getString(key, Locale.getDefault());
	}
	public static String getString(String key, Locale locale) {
		return getString(key, "", locale);
	}
	/**
	 * A null key returns null without loading any bundle.
	 */
	private static String getString(String key, String ext, Locale locale){
		String str=null;
		if (key != null) {
			ResourceBundle rb = getResourceBundle(locale);
			if (rb != null) {
				try {
					str= rb.getString(key+ext);
				} catch (MissingResourceException e) {
					// leave it null
				}
			}
		}
		return str;
	}
	
	/**
	 * The bundle is loaded outside the lock, so concurrent callers may both load it; whichever
	 * stores its result first wins, and the other adopts the stored bundle, so every caller shares
	 * one instance per locale.
	 */
	private static ResourceBundle getResourceBundle(Locale locale){
		ResourceBundle bundle;
		boolean cached;
		synchronized (resourceBundleCache) {
			bundle = resourceBundleCache.get(locale);
			// containsKey is needed because get returns null both for an unseen locale and for one
			// cached as missing.
			cached = resourceBundleCache.containsKey(locale);
		}
		if (!cached) {

			if (logger.isDebugEnabled()) {
				logger.debug("Loading resource bundle '" + RESOURCE_BUNDLE_NAME + "' for " + locale);
			}

			try {
				// getBundle may fall back to a parent or default-locale bundle, which is then
				// cached under the requested locale.
				bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME, locale);
				if (logger.isDebugEnabled()) {
					logger.debug("Resource bundle '" + RESOURCE_BUNDLE_NAME + "' successfully loaded");
				}
			} catch (MissingResourceException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Resource bundle '" + RESOURCE_BUNDLE_NAME + "' not found");
				}
			}

			// the map can be modified so synchronize access
			synchronized (resourceBundleCache) {
				if (!resourceBundleCache.containsKey(locale)) {
					resourceBundleCache.put(locale, bundle);
				} else {
					bundle = resourceBundleCache.get(locale);
				}
			}
		}
		return bundle;
	}
}
