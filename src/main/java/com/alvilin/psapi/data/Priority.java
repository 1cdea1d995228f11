package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A task priority as the search API lists it (LSW_PRIORITY, its columns by property name); a lower
 * ranking is a higher priority.
 */
public class Priority implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long priorityId;
    private String priorityName;
    private int ranking;

    public long getPriorityId()
    {
        return priorityId;
    }

    public void setPriorityId(long priorityId)
    {
        this.priorityId = priorityId;
    }

    public String getPriorityName()
    {
        return priorityName;
    }

    public void setPriorityName(String priorityName)
    {
        this.priorityName = priorityName;
    }

    public int getRanking()
    {
        return ranking;
    }

    public void setRanking(int ranking)
    {
        this.ranking = ranking;
    }
}
