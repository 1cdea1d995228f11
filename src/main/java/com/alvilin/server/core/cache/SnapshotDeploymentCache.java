/*
 * Caches, per snapshot ID, the list of deployments returned by the DeploymentFactory. It is a
 * lazily created singleton built on RepositoryDataCache.
 */
package com.alvilin.server.core.cache;

import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.DeploymentFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

import org.apache.log4j.Logger;

public class SnapshotDeploymentCache extends RepositoryDataCache<ID<POType.Snapshot>, List<Deployment>>
{
  private static final Logger logger = Logger.getLogger(SnapshotDeploymentCache.class);
  private static final String CACHE_NAME = "DeploymentsBySnapshot";
  private static final String CACHE_DESCRIPTION = "snapshotDeploymentCache_desc";
  private static SnapshotDeploymentCache instance = null;

  public static synchronized SnapshotDeploymentCache getInstance()
  {
    if (instance == null)
    {
      instance = new SnapshotDeploymentCache();
    }
    return instance;
  }

  /**
   * Private, so getInstance is the only way to obtain the cache.
   */
  private SnapshotDeploymentCache()
  {
    super(CACHE_NAME, CACHE_DESCRIPTION);
  }

  @Override
  public List<Deployment> loadCacheData(String cacheName, ID<POType.Snapshot> key)
  {
    try
    {
      return DeploymentFactory.getInstance().findBySnapshotId(key);
    }
    catch (AlraNoException e)
    {
      // The checked exception is rethrown unchecked because the overridden method declares none.
      throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    }
  }

  /**
   * Size counts deployments across all cached snapshots, not snapshots. For example, snapshots
   * with 1 and 4 deployments give 5.
   */
  protected int getCacheSize()
  {
    int size = 0;
    for (List<Deployment> list : cache.values())
    {
      size += list.size();
    }
    return size;
  }
}
