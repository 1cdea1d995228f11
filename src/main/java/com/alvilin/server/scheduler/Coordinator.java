package com.alvilin.server.scheduler;

/**
 * The scheduler that runs the tasks of the scheduler's tables.
 */
public interface Coordinator
{
    /**
     * Tells the scheduler that task times changed, so that it reads them again.
     */
    void signalScheduleChange();
}
