package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Queries of the process server's analysis (searches over tasks and instances).
 */
public class ProcessServerAnalysisConfig implements Serializable
{
    private String overdueTasksQuery;

    /** Ids of the late tasks; parameter: the current time. */
    public String getOverdueTasksQuery()
    {
        return overdueTasksQuery;
    }

    public void setOverdueTasksQuery(String overdueTasksQuery)
    {
        this.overdueTasksQuery = overdueTasksQuery;
    }
}
