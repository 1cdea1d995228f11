/*
 * Holds, for each server ID, the list of snapshot deployments on that server, loaded by one query
 * the first time that server's key is asked for. A single shared instance is made lazily, and each
 * list stays cached until the cache is reset, which the parent class may put off while a
 * repository change runs.
 */
package com.alvilin.server.core.cache;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.data.ProcessAppDeployment;
import com.alvilin.server.RegistryConstants;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Caches, for each server ID, the snapshots deployed on that server with their process apps.
 */
public class ServerDeploymentCache extends RepositoryDataCache<ID<POType.Server>, List<ProcessAppDeployment>>
{
  private static final String CACHE_NAME = "DeploymentsByServer";
  private static final String CACHE_DESCRIPTION = "serverDeploymentCache_desc";
  /**
   * Selects one row per deployment on the server bound to the single placeholder, sorted by
   * project name and then snapshot name, so each list comes back in that order. The left join on
   * the user keeps projects whose last modifier is unset or has no user row; for those, USER_NAME
   * is null.
   */
  private static final String QUERY = "select d.DEPLOYMENT_ID, d.CREATED_ON, d.INSTANCE_COUNT, d.SNAPSHOT_ID, s.NAME SNAPSHOT_NAME,"
      + " p.PROJECT_ID, p.NAME PROJECT_NAME, p.SHORT_NAME, p.IS_TOOLKIT, p.LAST_MODIFIED, p.LAST_MODIFIED_BY_USER_ID, u.USER_NAME"
      + " from LSW_DEPLOYMENT d join LSW_SNAPSHOT s on s.SNAPSHOT_ID = d.SNAPSHOT_ID join LSW_PROJECT p on p.PROJECT_ID = s.PROJECT_ID"
      + " left join LSW_USR u on u.USER_ID = p.LAST_MODIFIED_BY_USER_ID where d.SERVER_ID = ? order by p.NAME, s.NAME";
  private static ServerDeploymentCache instance = null;

  /**
   * Synchronized so that concurrent first calls make only one instance.
   */
  public static synchronized ServerDeploymentCache getInstance()
  {
    if (instance == null)
    {
      instance = new ServerDeploymentCache();
    }
    return instance;
  }

  private ServerDeploymentCache()
  {
    super(CACHE_NAME, CACHE_DESCRIPTION);
  }

  /**
   * The key's database value is the only query parameter. Each row becomes a ProcessAppDeployment
   * stamped with that same server ID, and a server with no deployments gets an empty list.
   */
  @Override
  public List<ProcessAppDeployment> loadCacheData(String cacheName, final ID<POType.Server> key)
  {
    SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    return jdbc.query(QUERY, new ParameterizedRowMapper<ProcessAppDeployment>()
    {
      public ProcessAppDeployment mapRow(ResultSet rs, int rowNum) throws SQLException
      {
        ProcessAppDeployment deployment = new ProcessAppDeployment();
        deployment.setDeploymentId(ID.get(POType.Deployment, rs.getBigDecimal("DEPLOYMENT_ID")));
        deployment.setDeploymentCreatedOn(rs.getTimestamp("CREATED_ON"));
        deployment.setDeploymentInstanceCount(rs.getLong("INSTANCE_COUNT"));
        deployment.setSnapshotId(ID.get(POType.Snapshot, rs.getString("SNAPSHOT_ID")));
        deployment.setSnapshotName(rs.getString("SNAPSHOT_NAME"));
        deployment.setServerId(key);
        deployment.setProjectId(ID.get(POType.Project, rs.getString("PROJECT_ID")));
        deployment.setProjectName(rs.getString("PROJECT_NAME"));
        deployment.setProjectShortName(rs.getString("SHORT_NAME"));
        // Only "T" marks a toolkit; any other value, null included, means a process app.
        deployment.setToolkit("T".equals(rs.getString("IS_TOOLKIT")));
        deployment.setProjectLastModified(rs.getTimestamp("LAST_MODIFIED"));
        // Read as BigDecimal so that a NULL column stays null rather than zero, and no user ID is
        // made for it.
        BigDecimal userId = rs.getBigDecimal("LAST_MODIFIED_BY_USER_ID");
        deployment.setProjectLastModifiedByUserId(userId == null ? null : ID.get(POType.User, userId));
        deployment.setProjectLastModifiedByUserName(rs.getString("USER_NAME"));
        return deployment;
      }
    }, ID.getDBValue(key));
  }

  /**
   * Counts deployments across all servers.
   */
  protected int getCacheSize()
  {
    // This counts deployments, not servers: two cached servers with three and four deployments
    // give seven.
    int size = 0;
    for (List<ProcessAppDeployment> list : cache.values())
    {
      size += list.size();
    }
    return size;
  }
}
