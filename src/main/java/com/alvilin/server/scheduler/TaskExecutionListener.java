package com.alvilin.server.scheduler;

import java.util.Date;

/**
 * Told by the scheduler of each run of a task: before it, and when it completed or failed.
 */
public interface TaskExecutionListener
{
    void taskExecutionStarting(FullTask task);

    void taskCompleted(FullTask task, Date completedTime);

    void taskError(FullTask task, Date completedTime, Throwable exception);
}
