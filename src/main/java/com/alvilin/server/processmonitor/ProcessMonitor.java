/*
 * Keeps one shared registry of monitored process instances, keyed by instance id, and of service
 * runs, keyed by their execution context's guid. The enter calls create a record the first time
 * they see a key and mark the run started. The step and exit calls act only on an existing record
 * and ignore an unknown key. Page code reads the records through the getters, and a halt call sets
 * a flag on the record for the running code to check.
 */
package com.alvilin.server.processmonitor;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.processmonitor.data.Process;
import com.alvilin.server.processmonitor.data.Service;
import com.alvilin.server.processmonitor.mon.ProcessMon;
import com.alvilin.server.processmonitor.mon.ServiceMon;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process monitor: while enabled (from the console's process monitor page), it keeps a record
 * of each process instance and service the engines run (Process, Service: how often and how long
 * they and their steps ran, whether one runs now), so that a supervisor can list them and halt one.
 * The records stay after a run ends; turning the monitor off drops them.
 */
public class ProcessMonitor
{
    /**
     * The single shared monitor; every caller goes through getInstance, so all engines write into
     * the same two maps.
     */
    private static final ProcessMonitor instance = new ProcessMonitor();

    private volatile boolean enabled;
    private final Map<BigDecimal, Process> processes = new ConcurrentHashMap<BigDecimal, Process>();
    private final Map<String, Service> services = new ConcurrentHashMap<String, Service>();

    public static ProcessMonitor getInstance()
    {
        return instance;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        // Disabling empties both maps, so records are lost and a later enable starts from zero
        // counts; enabling alone adds nothing.
        this.enabled = enabled;
        if (!enabled)
        {
            processes.clear();
            services.clear();
        }
    }

    /**
     * Synchronized so that two threads entering the same new instance cannot both miss the lookup
     * and each put a Process; lookup and insert run under the monitor's lock, which serviceEnter
     * shares. Entering twice before one processExit, for example, leaves the run active with a
     * count of one, since MonitoredRun counts only the outermost entry.
     */
    public synchronized void processEnter(BigDecimal instanceId, ResolvedID<POType.BPD> diagramId)
    {
        Process process = processes.get(instanceId);
        if (process == null)
            processes.put(instanceId, process = new Process(instanceId, diagramId));
        process.enterRun();
    }

    public void processExit(BigDecimal instanceId)
    {
        // An exit for an instance never entered, or dropped by disabling, is ignored.
        Process process = processes.get(instanceId);
        if (process != null)
            process.exitRun();
    }

    public void processWorkflowUnitEnter(BigDecimal instanceId, String workflowUnitId, ResolvedID<POType.BPD> diagramId)
    {
        Process process = processes.get(instanceId);
        if (process != null)
            process.enterUnit(workflowUnitId, diagramId);
    }

    public void processWorkflowUnitExit(BigDecimal instanceId, String workflowUnitId)
    {
        Process process = processes.get(instanceId);
        if (process != null)
            process.exitUnit(workflowUnitId);
    }

    public ProcessMon getProcessMon(BigDecimal instanceId)
    {
        return processes.get(instanceId);
    }

    public Collection<Process> getProcesses()
    {
        // A live view of the map's values: it follows later enters and clearing, and iterating it
        // does not fail while engines add records.
        return processes.values();
    }

    public Process getProcess(BigDecimal instanceId)
    {
        return processes.get(instanceId);
    }

    /** The engine stops the instance before its next step. */
    public void haltProcess(BigDecimal instanceId) throws AlraNoException
    {
        Process process = processes.get(instanceId);
        if (process == null)
            throw new AlraNoException("The process monitor has no process instance " + instanceId);
        // Only sets the flag; it neither ends the run nor removes the record.
        process.haltBySupervisor();
    }

    /** A service run (by its execution context's GUID) begins, within the given process instance if any. */
    public synchronized void serviceEnter(String contextGuid, BigDecimal parentProcessId, ResolvedID<POType.TWProcess> serviceId)
    {
        Service service = services.get(contextGuid);
        if (service == null)
            services.put(contextGuid, service = new Service(contextGuid, parentProcessId, serviceId));
        service.enterRun();
    }

    public void serviceExit(String contextGuid)
    {
        // A null guid gets no record here, since a ConcurrentHashMap lookup of null would throw.
        Service service = contextGuid == null ? null : services.get(contextGuid);
        if (service != null)
            service.exitRun();
    }

    public void serviceWorkflowUnitEnter(String contextGuid, String workflowUnitId, ResolvedID<POType.TWProcess> serviceId)
    {
        Service service = services.get(contextGuid);
        if (service != null)
            service.enterUnit(workflowUnitId, serviceId);
    }

    public void serviceWorkflowUnitExit(String contextGuid, String workflowUnitId)
    {
        Service service = services.get(contextGuid);
        if (service != null)
            service.exitUnit(workflowUnitId);
    }

    public ServiceMon getServiceMon(String contextGuid)
    {
        return services.get(contextGuid);
    }

    public Collection<Service> getServices()
    {
        return services.values();
    }

    public Service getService(String contextGuid)
    {
        return services.get(contextGuid);
    }

    public void haltService(String contextGuid) throws AlraNoException
    {
        Service service = services.get(contextGuid);
        if (service == null)
            throw new AlraNoException("The process monitor has no service run " + contextGuid);
        service.haltBySupervisor();
    }
}
