/*
 * Holds the fields of one stored task in plain mutable properties with no checks or logic: each
 * getter returns what its setter last stored, and a field never set keeps the Java default of 0,
 * false or null. Unlike ScheduledTask it also carries the row's id, status, owner, failure count
 * and the times of the last run.
 */
package com.alvilin.server.scheduler;

import java.io.Serializable;
import java.util.Date;

/**
 * A task as the scheduler's tables hold it (TaskManager.getTasksByStatus).
 */
public class PendingTask implements Serializable
{
    /**
     * Fixed so that serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private int taskId;
    private String description;
    private int queueId;
    private Date scheduledTime;
    /**
     * Null until set.
     */
    private TaskStatus status;
    /**
     * In Scheduler the TASK_OWNER column gets the scheduler's instance id when a task is taken,
     * and 0 when the task is rescheduled or released.
     */
    private int taskOwner;
    private boolean blackoutable;
    /**
     * Null stands for code 0, a task without a blackout behavior, as BlackoutBehavior.fromCode
     * maps it.
     */
    private BlackoutBehavior blackoutBehavior;
    private String execClass;
    private String arguments;
    private boolean inClosingTransaction;
    /**
     * In the five-field form CronEvaluator reads; Scheduler deletes a task whose repeat string is
     * null after its run.
     */
    private String repeatString;
    /**
     * Scheduler writes the count of failed runs plus one after a failure that will be retried, and
     * 0 when the task moves on to its next time.
     */
    private int execFailureCount;
    /**
     * Scheduler's reschedule writes here the time the run was due, by the database's clock.
     */
    private Date lastScheduledTime;
    /**
     * Scheduler's reschedule writes here the database time at which the task was taken.
     */
    private Date lastExecuteTime;

    public int getTaskId()
    {
        return taskId;
    }

    public void setTaskId(int taskId)
    {
        this.taskId = taskId;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getQueueId()
    {
        return queueId;
    }

    public void setQueueId(int queueId)
    {
        this.queueId = queueId;
    }

    public Date getScheduledTime()
    {
        return scheduledTime;
    }

    public void setScheduledTime(Date scheduledTime)
    {
        this.scheduledTime = scheduledTime;
    }

    public TaskStatus getStatus()
    {
        return status;
    }

    public void setStatus(TaskStatus status)
    {
        this.status = status;
    }

    public int getTaskOwner()
    {
        return taskOwner;
    }

    public void setTaskOwner(int taskOwner)
    {
        this.taskOwner = taskOwner;
    }

    public boolean isBlackoutable()
    {
        return blackoutable;
    }

    public void setBlackoutable(boolean blackoutable)
    {
        this.blackoutable = blackoutable;
    }

    public BlackoutBehavior getBlackoutBehavior()
    {
        return blackoutBehavior;
    }

    public void setBlackoutBehavior(BlackoutBehavior blackoutBehavior)
    {
        this.blackoutBehavior = blackoutBehavior;
    }

    public String getExecClass()
    {
        return execClass;
    }

    public void setExecClass(String execClass)
    {
        this.execClass = execClass;
    }

    public String getArguments()
    {
        return arguments;
    }

    public void setArguments(String arguments)
    {
        this.arguments = arguments;
    }

    public boolean isInClosingTransaction()
    {
        return inClosingTransaction;
    }

    public void setInClosingTransaction(boolean inClosingTransaction)
    {
        this.inClosingTransaction = inClosingTransaction;
    }

    public String getRepeatString()
    {
        return repeatString;
    }

    public void setRepeatString(String repeatString)
    {
        this.repeatString = repeatString;
    }

    public int getExecFailureCount()
    {
        return execFailureCount;
    }

    public void setExecFailureCount(int execFailureCount)
    {
        this.execFailureCount = execFailureCount;
    }

    public Date getLastScheduledTime()
    {
        return lastScheduledTime;
    }

    public void setLastScheduledTime(Date lastScheduledTime)
    {
        this.lastScheduledTime = lastScheduledTime;
    }

    public Date getLastExecuteTime()
    {
        return lastExecuteTime;
    }

    public void setLastExecuteTime(Date lastExecuteTime)
    {
        this.lastExecuteTime = lastExecuteTime;
    }
}
