/*
 * Turns a monitored step into a page row: the guid and diagram id come from the step, while the
 * diagram name and the parent row are left null for the page code to set.
 */
package com.alvilin.server.processmonitor.jsp;

import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.processmonitor.data.WorkflowUnit;

/**
 * A step of a process instance or service run (its parent entry) on the process monitor page.
 */
public class WorkflowUnitEntry<P extends ExecutionUnitEntry> extends ExecutionUnitEntry
{
  private static final long serialVersionUID = 1L;

  private final String guid;
  private final ResolvedID<?> diagramId;
  private String diagramName;
  /**
   * Typed by P so a step row can reach its concrete process or service row; stays null until
   * setParentEntry.
   */
  private P parentEntry;

  public WorkflowUnitEntry(WorkflowUnit wfu)
  {
    super(wfu);
    guid = wfu.getGuid();
    diagramId = wfu.getDiagramId();
    setContext(diagramId.getVersioningContext());
  }

  public String getGuid()
  {
    return guid;
  }

  public ResolvedID<?> getDiagramId()
  {
    return diagramId;
  }

  public String getDiagramName()
  {
    return diagramName;
  }

  public void setDiagramName(String diagramName)
  {
    this.diagramName = diagramName;
  }

  public P getParentEntry()
  {
    return parentEntry;
  }

  public void setParentEntry(P parentEntry)
  {
    this.parentEntry = parentEntry;
  }
}
