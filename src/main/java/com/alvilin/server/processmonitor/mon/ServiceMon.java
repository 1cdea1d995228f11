package com.alvilin.server.processmonitor.mon;

/**
 * The process monitor's record of one running service. A supervisor halts it from the monitor;
 * the workflow manager checks the flag before each step and stops the service.
 */
public class ServiceMon
{
    private volatile boolean haltedBySupervisor;

    public boolean isHaltedBySupervisor()
    {
        return haltedBySupervisor;
    }

    public void haltBySupervisor()
    {
        haltedBySupervisor = true;
    }
}
