/*
 * Carries the scheduler's switch, its SQL texts and a topic name as plain bean properties; each
 * setter stores its argument as given and each getter returns it unchanged. Only the boolean has a
 * value from the start (false), so every query and the topic name are null until set. Nothing here
 * parses, checks or combines the SQL.
 */
package com.alvilin.core.config.eventmanager;

import java.io.Serializable;

/**
 * Settings of the scheduler: whether adding tasks wakes it, and the SQL the task manager runs on its
 * tables (lsw_em_task and its kin, see schema/scheduler.sql).
 */
public class SchedulerConfig implements Serializable
{
    /**
     * Starts false, so adding tasks does not wake the scheduler unless this is set to true.
     */
    private boolean kickOnSchedule;
    /**
     * Each query below is SQL text held as is. Renaming a getter or setter changes the JavaBeans
     * property name by which that query is read and written.
     */
    private String managerSelectKeywordsMatchQuery;
    private String managerCancelTasksQuery;
    private String engineDeleteKeywordsQuery;
    private String managerKeywordsMatchQuery;
    private String managerRescheduleTasksQuery;
    private String managerInsertKeywordQuery;
    private String managerInsertTaskQuery;
    private String managerGetTasksAllStatusesQuery;
    private String managerGetTasksQuery;
    private String managerGetSchedulersQuery;
    /**
     * Unlike the fields around it, this holds a JNDI name, not SQL.
     */
    private String topicName;
    /**
     * Also SQL, kept apart from the manager's queries, and null until set like the rest.
     */
    private String historyAddTaskQuery;

    /**
     * Uses the is prefix, so the bean property is kickOnSchedule.
     */
    public boolean isKickOnSchedule()
    {
        return kickOnSchedule;
    }

    public void setKickOnSchedule(boolean kickOnSchedule)
    {
        this.kickOnSchedule = kickOnSchedule;
    }

    public String getManagerSelectKeywordsMatchQuery()
    {
        return managerSelectKeywordsMatchQuery;
    }

    public void setManagerSelectKeywordsMatchQuery(String managerSelectKeywordsMatchQuery)
    {
        this.managerSelectKeywordsMatchQuery = managerSelectKeywordsMatchQuery;
    }

    public String getManagerCancelTasksQuery()
    {
        return managerCancelTasksQuery;
    }

    public void setManagerCancelTasksQuery(String managerCancelTasksQuery)
    {
        this.managerCancelTasksQuery = managerCancelTasksQuery;
    }

    public String getEngineDeleteKeywordsQuery()
    {
        return engineDeleteKeywordsQuery;
    }

    public void setEngineDeleteKeywordsQuery(String engineDeleteKeywordsQuery)
    {
        this.engineDeleteKeywordsQuery = engineDeleteKeywordsQuery;
    }

    public String getManagerKeywordsMatchQuery()
    {
        return managerKeywordsMatchQuery;
    }

    public void setManagerKeywordsMatchQuery(String managerKeywordsMatchQuery)
    {
        this.managerKeywordsMatchQuery = managerKeywordsMatchQuery;
    }

    public String getManagerRescheduleTasksQuery()
    {
        return managerRescheduleTasksQuery;
    }

    public void setManagerRescheduleTasksQuery(String managerRescheduleTasksQuery)
    {
        this.managerRescheduleTasksQuery = managerRescheduleTasksQuery;
    }

    public String getManagerInsertKeywordQuery()
    {
        return managerInsertKeywordQuery;
    }

    public void setManagerInsertKeywordQuery(String managerInsertKeywordQuery)
    {
        this.managerInsertKeywordQuery = managerInsertKeywordQuery;
    }

    public String getManagerInsertTaskQuery()
    {
        return managerInsertTaskQuery;
    }

    public void setManagerInsertTaskQuery(String managerInsertTaskQuery)
    {
        this.managerInsertTaskQuery = managerInsertTaskQuery;
    }

    /**
     * Separate from getManagerGetTasksQuery: setting one of these two strings leaves the other
     * null.
     */
    public String getManagerGetTasksAllStatusesQuery()
    {
        return managerGetTasksAllStatusesQuery;
    }

    public void setManagerGetTasksAllStatusesQuery(String managerGetTasksAllStatusesQuery)
    {
        this.managerGetTasksAllStatusesQuery = managerGetTasksAllStatusesQuery;
    }

    public String getManagerGetTasksQuery()
    {
        return managerGetTasksQuery;
    }

    public void setManagerGetTasksQuery(String managerGetTasksQuery)
    {
        this.managerGetTasksQuery = managerGetTasksQuery;
    }

    public String getManagerGetSchedulersQuery()
    {
        return managerGetSchedulersQuery;
    }

    public void setManagerGetSchedulersQuery(String managerGetSchedulersQuery)
    {
        this.managerGetSchedulersQuery = managerGetSchedulersQuery;
    }

    /** The JNDI name of the topic that carries the schedulers' pause and resume messages. */
    public String getTopicName()
    {
        return topicName;
    }

    public void setTopicName(String topicName)
    {
        this.topicName = topicName;
    }

    public String getHistoryAddTaskQuery()
    {
        return historyAddTaskQuery;
    }

    public void setHistoryAddTaskQuery(String historyAddTaskQuery)
    {
        this.historyAddTaskQuery = historyAddTaskQuery;
    }
}
