package com.alvilin.server.scheduler;

import com.alvilin.core.AlraNoException;

/**
 * The work of a scheduled task. The scheduler makes an instance of the task's execution class
 * (lsw_em_task.EXEC_CLASS, which needs a public no-argument constructor) for each run and hands it
 * the task; an exception marks the run as failed.
 */
public interface TaskExecutable
{
    void execute(FullTask task) throws AlraNoException;
}
