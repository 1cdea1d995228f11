/*
 * Caches, per branch ID, the list of named snapshots returned by the SnapshotFactory. It is a
 * lazily created singleton built on RepositoryDataCache.
 */
package com.alvilin.server.core.cache;

import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

import org.apache.log4j.Logger;

public class NamedSnapshotCache extends RepositoryDataCache<ID<POType.Branch>, List<Snapshot>>
{
  private static final Logger logger = Logger.getLogger(NamedSnapshotCache.class);
  private static final String CACHE_NAME = "NamedSnapshots";
  private static final String CACHE_DESCRIPTION = "namedSnapshotCache_desc";
  private static NamedSnapshotCache instance = null;

  public static synchronized NamedSnapshotCache getInstance()
  {
    if (instance == null)
    {
      instance = new NamedSnapshotCache();
    }
    return instance;
  }

  /**
   * Private, so getInstance is the only way to obtain the cache.
   */
  private NamedSnapshotCache()
  {
    super(CACHE_NAME, CACHE_DESCRIPTION);
  }

  @Override
  public List<Snapshot> loadCacheData(String cacheName, ID<POType.Branch> key)
  {
    try
    {
      return SnapshotFactory.getInstance().findNamedSnapshots(key, true, true);
    }
    catch (AlraNoException e)
    {
      // The checked exception is rethrown unchecked because the overridden method declares none.
      throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    }
  }

  /**
   * Size counts snapshots across all cached branches, not branches. For example, two branches
   * holding 3 and 5 snapshots give 8.
   */
  protected int getCacheSize()
  {
    int size = 0;
    for (List<Snapshot> list : cache.values())
    {
      size += list.size();
    }
    return size;
  }
}
