/*
 * Looks up deployments by snapshot id, server id or both, turning each supported filter into a
 * column-to-value where map for the generated base DAO, and resets deployment caches when
 * deployments are saved. findByFilter tests filter types in a fixed order, SortedFilter first, and
 * delegates anything it does not recognise to the superclass. preSave extends the base save hook
 * so each deployment being saved resets the server-keyed and snapshot-keyed caches for its ids.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.cache.ServerDeploymentCache;
import com.alvilin.server.core.cache.SnapshotDeploymentCache;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByServerIdFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotAndServerIdFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.persistence.dao.autogen.DeploymentDAOAutoGen;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class DeploymentDAO extends DeploymentDAOAutoGen {
  public DeploymentDAO() {
    super();
  }

  @SuppressWarnings("deprecation")
  public DeploymentDAO(SimpleJdbcTemplate jdbc) {
    super(jdbc);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<Deployment> findByFilter(Filter filter) throws AlraNoException {
    if (filter instanceof SortedFilter) {
      SortedFilter sortedFilter = (SortedFilter) filter;
      Map<String, Object> whereMap = CollectionsFactory.newHashMap();
      // Only snapshot-id and server-id extra filters contribute; other types are skipped, and a
      // second filter of the same type overwrites the first because both write the same map key.
      for (Filter f : sortedFilter.getExtraFilters()) {
        if (f instanceof FindBySnapshotIdFilter) {
          ID<POType.Snapshot> id = ((FindBySnapshotIdFilter) f).getSnapshotId();
          whereMap.put("SNAPSHOT_ID", id);
        } else if (f instanceof FindByServerIdFilter) {
          ID<POType.Server> id = ((FindByServerIdFilter) f).getServerId();
          whereMap.put("SERVER_ID", id);
        }
      }
      // An empty ordering list is passed, and with no recognised extra filters the where map is
      // empty.
      return findOrdered(Collections.unmodifiableMap(whereMap), Collections.<String>emptyList());
    } else if (filter instanceof FindBySnapshotIdFilter) {
      ID<POType.Snapshot> id = ((FindBySnapshotIdFilter) filter).getSnapshotId();
      return find(Collections.singletonMap("SNAPSHOT_ID", id));
    } else if (filter instanceof FindByServerIdFilter) {
      ID<POType.Server> id = ((FindByServerIdFilter) filter).getServerId();
      return find(Collections.singletonMap("SERVER_ID", id));
    } else if (filter instanceof FindBySnapshotAndServerIdFilter) {
      ID<POType.Snapshot> snapshotId = ((FindBySnapshotAndServerIdFilter) filter).getSnapshotId();
      ID<POType.Server> serverId = ((FindBySnapshotAndServerIdFilter) filter).getServerId();
      Map<String, Object> whereMap = CollectionsFactory.newHashMap();
      whereMap.put("SNAPSHOT_ID", snapshotId);
      whereMap.put("SERVER_ID", serverId);
      return find(whereMap);
    } else {
      return super.findByFilter(filter);
    }
  }

  /**
   * The base hook runs before the caches are reset, so if it throws, no cache entry is reset.
   */
  @Override
  protected void preSave(ID<POType.User> userId, Collection<Deployment> pos, List<Map> results) throws AlraNoException {
    super.preSave(userId, pos, results);
    //Clear cache
    for (Deployment deployment : pos) {
      ServerDeploymentCache.getInstance().resetCache(deployment.getServerId());
      SnapshotDeploymentCache.getInstance().resetCache(deployment.getSnapshotId());
    }
  }
}
