package com.alvilin.server.scheduler;

import java.util.Date;

/**
 * A task as the scheduler runs it: the scheduled task with its row's id and the times of this run,
 * read by the scheduler's clock and by the database's.
 */
public class FullTask extends ScheduledTask
{
    private static final long serialVersionUID = 1L;

    private int taskId;
    private int reExecuteCount;
    private int discriminator;
    private Date dbScheduledTime;
    private Date executeTime;
    private Date dbExecuteTime;

    public int getTaskId()
    {
        return taskId;
    }

    public void setTaskId(int taskId)
    {
        this.taskId = taskId;
    }

    /** How many runs of the task failed before this one. */
    public int getReExecuteCount()
    {
        return reExecuteCount;
    }

    public void setReExecuteCount(int reExecuteCount)
    {
        this.reExecuteCount = reExecuteCount;
    }

    /** The instance id of the scheduler that runs the task. */
    public int getDiscriminator()
    {
        return discriminator;
    }

    public void setDiscriminator(int discriminator)
    {
        this.discriminator = discriminator;
    }

    public Date getDbScheduledTime()
    {
        return dbScheduledTime;
    }

    public void setDbScheduledTime(Date dbScheduledTime)
    {
        this.dbScheduledTime = dbScheduledTime;
    }

    public Date getExecuteTime()
    {
        return executeTime;
    }

    public void setExecuteTime(Date executeTime)
    {
        this.executeTime = executeTime;
    }

    public Date getDbExecuteTime()
    {
        return dbExecuteTime;
    }

    public void setDbExecuteTime(Date dbExecuteTime)
    {
        this.dbExecuteTime = dbExecuteTime;
    }
}
