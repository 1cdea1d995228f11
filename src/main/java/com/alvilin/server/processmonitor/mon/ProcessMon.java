package com.alvilin.server.processmonitor.mon;

/**
 * The process monitor's record of one running process instance. A supervisor halts it from the
 * monitor; the engine checks the flag before each step and stops the instance.
 */
public class ProcessMon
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
