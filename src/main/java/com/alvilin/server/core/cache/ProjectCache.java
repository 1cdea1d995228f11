/*
 * Caches the list of all process apps and the list of all toolkits, each under its ProjectType
 * key, so the cache holds at most two entries. getProcessApps and getToolkits read through
 * getCacheData with the matching key. The lists are loaded from the ProjectFactory.
 */
package com.alvilin.server.core.cache;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

import org.apache.log4j.Logger;

public class ProjectCache extends RepositoryDataCache<ProjectCache.ProjectType, List<Project>>
{
  public enum ProjectType
  {
    ProcessApp,
    Toolkit
  }

  private static final Logger logger = Logger.getLogger(ProjectCache.class);
  private static final String CACHE_NAME = "Projects";
  private static final String CACHE_DESCRIPTION = "projectCache_desc";
  private static ProjectCache instance = null;

  public static synchronized ProjectCache getInstance()
  {
    if (instance == null)
    {
      instance = new ProjectCache();
    }
    return instance;
  }

  private ProjectCache()
  {
    super(CACHE_NAME, CACHE_DESCRIPTION);
  }

  @Override
  public List<Project> loadCacheData(String cacheName, ProjectType key)
  {
    try
    {
      // A null key makes this switch throw NullPointerException. The default branch is reached
      // only if a constant is added to ProjectType without a matching case.
      switch (key)
      {
        case ProcessApp:
          return ProjectFactory.getInstance().findAllProcessApps();
        case Toolkit:
          return ProjectFactory.getInstance().findAllToolkits();
        default:
          throw new IllegalArgumentException("Unknown project type");
      }
    }
    catch (AlraNoException e)
    {
      // The checked exception is rethrown unchecked because the overridden method declares none.
      throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    }
  }

  public List<Project> getProcessApps()
  {
    return getCacheData(ProjectType.ProcessApp);
  }

  public List<Project> getToolkits()
  {
    return getCacheData(ProjectType.Toolkit);
  }

  /**
   * Size counts projects, not entries. For example, 4 process apps and 2 toolkits give 6.
   */
  protected int getCacheSize()
  {
    int size = 0;
    for (List<Project> list : cache.values())
    {
      size += list.size();
    }
    return size;
  }
}
