package com.alvilin.server.processmonitor.mon;

import com.alvilin.server.processmonitor.data.MonitoredRun;

/**
 * The process monitor's record of one running service. A supervisor halts it from the monitor;
 * the workflow manager checks the flag before each step and stops it.
 */
public class ServiceMon extends MonitoredRun
{
}
