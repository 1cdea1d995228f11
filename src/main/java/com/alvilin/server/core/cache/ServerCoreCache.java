/*
 * Base for server caches that act as their own data source. Construction registers the cache with
 * ServerCacheManager and then initializes it.
 */
package com.alvilin.server.core.cache;

import com.alvilin.core.cache.GenericCache;
import com.alvilin.core.cache.GenericCacheSource;
import com.alvilin.server.core.Messages;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public abstract class ServerCoreCache <K, V> extends GenericCache<K, V> implements GenericCacheSource<K, V> {
  private static Category logCat = Logger.getLogger(ServerCoreCache.class);

  public ServerCoreCache(String name, String description) {
    super(name, description);
    setSource(this);
    try{
      ServerCacheManager.registerCache(this);
    } catch (Exception ce){
      logCat.error(Messages.getMessage("server.core.cache.errorRegister", new Object[] {ce}), ce);
    }
    initCache();
  }
}
