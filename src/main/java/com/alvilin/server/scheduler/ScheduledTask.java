/*
 * Carries the settings of one task in plain mutable properties with no checks: each getter returns
 * what its setter last stored, and unset fields keep 0, false or null. FullTask extends it with
 * the row id and run times, and Scheduler fills it from LSW_EM_TASK before handing it to the
 * task's execution class.
 */
package com.alvilin.server.scheduler;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A task to add to the scheduler (TaskManager.scheduleTasks): what runs, when, and the keywords it is found again by.
 */
public class ScheduledTask implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String description;
    private int queueId;
    /**
     * In a FullTask this is the due time turned to the server's clock, while the database's own
     * value is kept apart.
     */
    private Date scheduledTime;
    /**
     * 0 means no calendar; Scheduler then skips the blackout check.
     */
    private int blackoutCalendarId;
    /**
     * May be null; with EXECUTE_MANY_AFTER_BLACKOUT, Scheduler counts the next run on from the due
     * time rather than from the run time.
     */
    private BlackoutBehavior blackoutBehavior;
    /**
     * Scheduler loads it with Class.forName, so it must name a TaskExecutable with a public
     * no-argument constructor.
     */
    private String execClassName;
    private String arguments;
    private boolean inClosingTransaction;
    /**
     * Null makes the task run once, after which Scheduler deletes it.
     */
    private String repeatString;
    /**
     * The list is stored as given, so later changes to the caller's list show here.
     */
    private List<String> keywords;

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

    public int getBlackoutCalendarId()
    {
        return blackoutCalendarId;
    }

    public void setBlackoutCalendarId(int blackoutCalendarId)
    {
        this.blackoutCalendarId = blackoutCalendarId;
    }

    public BlackoutBehavior getBlackoutBehavior()
    {
        return blackoutBehavior;
    }

    public void setBlackoutBehavior(BlackoutBehavior blackoutBehavior)
    {
        this.blackoutBehavior = blackoutBehavior;
    }

    public String getExecClassName()
    {
        return execClassName;
    }

    public void setExecClassName(String execClassName)
    {
        this.execClassName = execClassName;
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

    public List<String> getKeywords()
    {
        return keywords;
    }

    public void setKeywords(List<String> keywords)
    {
        this.keywords = keywords;
    }
}
