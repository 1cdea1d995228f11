package com.alvilin.server.processmonitor.mon;

import com.alvilin.server.processmonitor.data.MonitoredRun;

/**
 * The process monitor's record of one running process instance. A supervisor halts it from the monitor;
 * the engine checks the flag before each step and stops it.
 */
public class ProcessMon extends MonitoredRun
{
}
