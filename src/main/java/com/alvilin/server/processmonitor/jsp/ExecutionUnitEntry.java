/*
 * Holds timing statistics for one execution unit: name, run count, durations and last entry time.
 * It is abstract and serializable, and the same fields can be read through bean getters and
 * setters or by string key through the Tuplable getValue and setValue. The ExecutionUnit
 * constructor copies only four of the counters. getProcessAppName needs a VersioningContext from
 * setContext and looks up project and snapshot display names once, keeping them in fields for
 * later calls.
 */
package com.alvilin.server.processmonitor.jsp;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.processmonitor.data.ExecutionUnit;
import com.alvilin.server.processmonitor.tuple.Tuplable;

import java.io.Serializable;

public abstract class ExecutionUnitEntry
  implements Tuplable, Serializable
{
  private String name;
  private long lastEnterTimestamp;
  private long count;
  private long duration;
  private long lastDuration;
  private long totalDuration;
  protected VersioningContext context;
  /**
   * projectName and snapshotName are a cache filled only by getProcessAppName; no constructor sets
   * them.
   */
  private  String projectName;
  private String snapshotName;

  protected ExecutionUnitEntry()
  {
  }

  /**
   * Copies lastEnterTimestamp, lastDuration, count and totalDuration; name and duration stay null
   * and 0 until set.
   */
  protected ExecutionUnitEntry(ExecutionUnit eu)
  {
    lastEnterTimestamp = eu.getLastEnterTimestamp();
    lastDuration = eu.getLastDuration();
    count = eu.getCount();
    totalDuration = eu.getTotalDuration();
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public long getCount()
  {
    return count;
  }

  public void setCount(long count)
  {
    this.count = count;
  }

  public long getDuration()
  {
    return duration;
  }

  public void setDuration(long duration)
  {
    this.duration = duration;
  }

  public long getLastDuration()
  {
    return lastDuration;
  }

  public void setLastDuration(long lastDuration)
  {
    this.lastDuration = lastDuration;
  }

  public long getLastEnterTimestamp()
  {
    return lastEnterTimestamp;
  }

  public void setLastEnterTimestamp(long lastEnterTimestamp)
  {
    this.lastEnterTimestamp = lastEnterTimestamp;
  }

  public long getTotalDuration()
  {
    return totalDuration;
  }

  public void setTotalDuration(long totalDuration)
  {
    this.totalDuration = totalDuration;
  }

  /**
   * Recognises six case-sensitive keys equal to the field names; long fields come back autoboxed
   * as Long, and any other key gives null.
   */
  @Override
  public Object getValue(String key)
  {
    if ("name".equals(key))
    {
      return name;
    }

    if ("lastEnterTimestamp".equals(key))
    {
      return lastEnterTimestamp;
    }

    if ("duration".equals(key))
    {
      return duration;
    }

    if ("lastDuration".equals(key))
    {
      return lastDuration;
    }

    if ("totalDuration".equals(key))
    {
      return totalDuration;
    }

    if ("count".equals(key))
    {
      return count;
    }

    return null;
  }

  /**
   * Returns the previous value. A non-String name or non-Long number throws ClassCastException,
   * and null for a long field throws NullPointerException when unboxed; either way the field keeps
   * its old value. An unknown key changes nothing and returns null.
   */
  @Override
  public Object setValue(String key, Object value)
  {
    if ("name".equals(key))
    {
      String oldValue = name;
      name = (String) value;
      return oldValue;
    }

    if ("lastEnterTimestamp".equals(key))
    {
      Long oldValue = lastEnterTimestamp;
      lastEnterTimestamp = (Long) value;
      return oldValue;
    }

    if ("duration".equals(key))
    {
      Long oldValue = duration;
      duration = (Long) value;
      return oldValue;
    }

    if ("lastDuration".equals(key))
    {
      Long oldValue = lastDuration;
      lastDuration = (Long) value;
      return oldValue;
    }

    if ("totalDuration".equals(key))
    {
      Long oldValue = totalDuration;
      totalDuration = (Long) value;
      return oldValue;
    }

    if ("count".equals(key))
    {
      Long oldValue = count;
      count = (Long) value;
      return oldValue;
    }


    return null;
  }

  /**
   * Read only by getProcessAppName, which must not run before this is set.
   */
  public void setContext(VersioningContext context)
  {
    this.context = context;
  }

  public String getProcessAppName()
  {
    // The lookup runs again whenever either name is null or empty, so it is cached only once both
    // names are non-empty.
    if (projectName == null || "".equals(projectName) || snapshotName == null || "".equals(snapshotName))
    {
      try
      {
        // A tip context has no snapshot, so the label is the literal "tip" and the project is
        // found through the branch.
        if (context.isTip())
        {
          snapshotName = "tip";
          Branch branch = BranchFactory.getInstance().findByBranchId(context.getBranchId());
          Project project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
          // Prefers the display name in the current user's locale and falls back to the stored
          // project name when there is none.
          projectName = LibraryNLS.getDisplayName(project.getId(), LocaleUtils.getCurrentUserLocale());
          if (projectName == null)
          {
            projectName = project.getName();
          }
        }
        else
        {
          // A snapshot context finds the project through the snapshot and resolves both display
          // names the same way.
          Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId());
          Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
          snapshotName = LibraryNLS.getDisplayName(snapshot.getId(), LocaleUtils.getCurrentUserLocale());
          if (snapshotName == null)
          {
            snapshotName = snapshot.getName();
          }
          projectName = LibraryNLS.getDisplayName(project.getId(), LocaleUtils.getCurrentUserLocale());
          if (projectName == null)
          {
            projectName = project.getName();
          }
        }
      }
      catch (Exception e)
      {
        // Any failure clears both names, including the NullPointerException when setContext was
        // never called, so the next call tries again.
        projectName = "";
        snapshotName = "";
      }
    }
    // With project "Payroll" and snapshot "Release", this returns "Payroll (Release)". A tip
    // context gives "Payroll (tip)", and an empty snapshot name gives just "Payroll".
    return  projectName + ((snapshotName != null && !"".equals(snapshotName)) ? " (" + snapshotName + ")"  : "");
  }
}
