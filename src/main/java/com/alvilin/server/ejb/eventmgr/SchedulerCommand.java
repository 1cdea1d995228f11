package com.alvilin.server.ejb.eventmgr;

/**
 * What a scheduler message tells the schedulers it reaches to do.
 */
public enum SchedulerCommand
{
    PAUSE,
    RESUME
}
