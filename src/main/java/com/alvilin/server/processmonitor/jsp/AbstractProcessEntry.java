/*
 * Snapshots a MonitoredRun into a page row. The base entry takes the counts, and the constructor
 * takes running-or-waiting and the halt flag. The page code fills the diagram name, step count and
 * step entries through setters. The self type E lets each step entry name its parent as the
 * concrete row class.
 */
package com.alvilin.server.processmonitor.jsp;

import com.alvilin.server.processmonitor.data.MonitoredRun;

import java.util.Map;

/**
 * A row of the process monitor page for a process instance or a service run: its diagram's name,
 * its state (1 running now, 2 waiting, 3 ended), whether a supervisor halted it, and its steps.
 */
public abstract class AbstractProcessEntry<E extends AbstractProcessEntry<E>> extends ExecutionUnitEntry
{
  private static final long serialVersionUID = 1L;

  private String diagramName;
  private int state;
  private boolean halted;
  private long workflowUnitTotalCount;
  private Map<String, WorkflowUnitEntry<E>> workflowUnits;

  protected AbstractProcessEntry(MonitoredRun run)
  {
    super(run);
    // The constructor gives only 1 or 2; the ended state 3 comes from a caller through setState.
    state = run.isActive() ? 1 : 2;
    // Read once here with no setter, so a halt made after the row is built does not show.
    halted = run.isHaltedBySupervisor();
  }

  public String getDiagramName()
  {
    return diagramName;
  }

  public void setDiagramName(String diagramName)
  {
    this.diagramName = diagramName;
  }

  public int getState()
  {
    return state;
  }

  public void setState(int state)
  {
    this.state = state;
  }

  public boolean isHalted()
  {
    return halted;
  }

  public long getWorkflowUnitTotalCount()
  {
    return workflowUnitTotalCount;
  }

  public void setWorkflowUnitTotalCount(long workflowUnitTotalCount)
  {
    this.workflowUnitTotalCount = workflowUnitTotalCount;
  }

  public Map<String, WorkflowUnitEntry<E>> getWorkflowUnits()
  {
    return workflowUnits;
  }

  public void setWorkflowUnits(Map<String, WorkflowUnitEntry<E>> workflowUnits)
  {
    this.workflowUnits = workflowUnits;
  }

  @Override
  public Object getValue(String key)
  {
    // State and diagram name are readable by key; any other key goes to the base entry.
    if ("state".equals(key))
    {
      return state;
    }
    if ("diagramName".equals(key))
    {
      return diagramName;
    }
    return super.getValue(key);
  }
}
