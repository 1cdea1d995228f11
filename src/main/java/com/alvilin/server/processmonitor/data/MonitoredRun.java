package com.alvilin.server.processmonitor.data;

import com.alvilin.client.persistence.common.ResolvedID;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A process instance or service run that the monitor follows: whether the engine is running it now
 * (entries may nest), the step it is at, its steps, and whether a supervisor halted it.
 */
public class MonitoredRun extends ExecutionUnit
{
    private int depth;
    private volatile boolean haltedBySupervisor;
    private volatile String activeUnitGuid;
    private final Map<String, WorkflowUnit> workflowUnits = new ConcurrentHashMap<String, WorkflowUnit>();

    /** The engine begins to run it; a nested entry counts as the same run. */
    public synchronized void enterRun()
    {
        if (depth++ == 0)
            enter();
    }

    public synchronized void exitRun()
    {
        if (depth > 0 && --depth == 0)
        {
            exit();
            activeUnitGuid = null;
        }
    }

    public synchronized boolean isActive()
    {
        return depth > 0;
    }

    public void enterUnit(String guid, ResolvedID<?> diagramId)
    {
        WorkflowUnit unit = workflowUnits.get(guid);
        if (unit == null)
            workflowUnits.put(guid, unit = new WorkflowUnit(guid, diagramId));
        unit.enter();
        activeUnitGuid = guid;
    }

    public void exitUnit(String guid)
    {
        WorkflowUnit unit = workflowUnits.get(guid);
        if (unit != null)
            unit.exit();
        activeUnitGuid = null;
    }

    public String getActiveUnitGuid()
    {
        return activeUnitGuid;
    }

    public Map<String, WorkflowUnit> getWorkflowUnits()
    {
        return workflowUnits;
    }

    public boolean isHaltedBySupervisor()
    {
        return haltedBySupervisor;
    }

    public void haltBySupervisor()
    {
        haltedBySupervisor = true;
    }
}
