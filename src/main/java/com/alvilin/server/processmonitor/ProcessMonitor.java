package com.alvilin.server.processmonitor;

import com.alvilin.server.processmonitor.mon.ServiceMon;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.processmonitor.mon.ProcessMon;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process monitor: while enabled, it keeps a record (ProcessMon) of each process instance the
 * engine is running, from processEnter to processExit, so that a supervisor can halt it.
 */
public class ProcessMonitor
{
    private static final ProcessMonitor instance = new ProcessMonitor();

    /** Nothing in this program turns the monitor on yet (its pages are not built). */
    private volatile boolean enabled;
    private final Map<BigDecimal, ProcessMon> processes = new ConcurrentHashMap<BigDecimal, ProcessMon>();

    public static ProcessMonitor getInstance()
    {
        return instance;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void processEnter(BigDecimal instanceId, ResolvedID<POType.BPD> diagramId)
    {
        if (!processes.containsKey(instanceId))
            processes.put(instanceId, new ProcessMon());
    }

    public void processExit(BigDecimal instanceId)
    {
        processes.remove(instanceId);
    }

    public void processWorkflowUnitEnter(BigDecimal instanceId, String workflowUnitId, ResolvedID<POType.BPD> diagramId)
    {
    }

    public void processWorkflowUnitExit(BigDecimal instanceId, String workflowUnitId)
    {
    }

    public ProcessMon getProcessMon(BigDecimal instanceId)
    {
        return processes.get(instanceId);
    }

    private final Map<String, ServiceMon> services = new ConcurrentHashMap<String, ServiceMon>();

    /** A service run (by its execution context's GUID) begins, within the given process instance if any. */
    public void serviceEnter(String contextGuid, BigDecimal parentProcessId, ResolvedID<POType.TWProcess> serviceId)
    {
        if (!services.containsKey(contextGuid))
            services.put(contextGuid, new ServiceMon());
    }

    public void serviceExit(String contextGuid)
    {
        if (contextGuid != null)
            services.remove(contextGuid);
    }

    public void serviceWorkflowUnitEnter(String contextGuid, String workflowUnitId, ResolvedID<POType.TWProcess> serviceId)
    {
    }

    public void serviceWorkflowUnitExit(String contextGuid, String workflowUnitId)
    {
    }

    public ServiceMon getServiceMon(String contextGuid)
    {
        return services.get(contextGuid);
    }
}
