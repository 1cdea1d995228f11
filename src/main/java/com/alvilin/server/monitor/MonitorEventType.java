package com.alvilin.server.monitor;

/**
 * What happened to a process, as told to a business monitor.
 */
public enum MonitorEventType
{
    PROCESS_FAILED, PROCESS_TERMINATED, PROCESS_DELETED, ACTIVITY_ACTIVE
}
