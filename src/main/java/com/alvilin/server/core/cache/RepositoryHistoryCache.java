/*
 * Caches, per project ID, the repository history list returned by the RepositoryHistoryFactory. It
 * is a lazily created singleton built on RepositoryDataCache.
 */
package com.alvilin.server.core.cache;

import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.RepositoryHistoryFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

import org.apache.log4j.Logger;

public class RepositoryHistoryCache extends RepositoryDataCache<ID<POType.Project>, List<RepositoryHistory>>
{
  private static final Logger logger = Logger.getLogger(RepositoryHistoryCache.class);
  private static final String CACHE_NAME = "RepositoryHistory";
  private static final String CACHE_DESCRIPTION = "repositoryHistoryCache_desc";
  private static RepositoryHistoryCache instance = null;

  public static synchronized RepositoryHistoryCache getInstance()
  {
    if (instance == null)
    {
      instance = new RepositoryHistoryCache();
    }
    return instance;
  }

  /**
   * Private, so getInstance is the only way to obtain the cache.
   */
  private RepositoryHistoryCache()
  {
    super(CACHE_NAME, CACHE_DESCRIPTION);
  }

  @Override
  public List<RepositoryHistory> loadCacheData(String cacheName, ID<POType.Project> key)
  {
    try
    {
      return RepositoryHistoryFactory.getInstance().findByProjectId(key);
    }
    catch (AlraNoException e)
    {
      // The checked exception is rethrown unchecked because the overridden method declares none.
      throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    }
  }

  /**
   * Size counts history records across all cached projects, not projects. For example, projects
   * holding 10 and 2 records give 12.
   */
  protected int getCacheSize()
  {
    int size = 0;
    for (List<RepositoryHistory> list : cache.values())
    {
      size += list.size();
    }
    return size;
  }
}
