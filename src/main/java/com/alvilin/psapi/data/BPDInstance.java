package com.alvilin.psapi.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A process instance as the search API gives it (LSW_BPD_INSTANCE): id, name, execution status
 * (1 running, 2 completed, 3 failed, 4 terminated, 5 did not start, 6 suspended), snapshot, dates.
 */
public class BPDInstance implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final long bpdInstanceID;
    private final String name;
    private final int executionStatus;
    private final String snapshotId;
    private final Date createDate;
    private Date dueDate;
    private long bpdID;

    public BPDInstance(long bpdInstanceID, String name, int executionStatus, String snapshotId, Date createDate, Date dueDate)
    {
        this.bpdInstanceID = bpdInstanceID;
        this.name = name;
        this.executionStatus = executionStatus;
        this.snapshotId = snapshotId;
        this.createDate = createDate;
        this.dueDate = dueDate;
    }

    public long getBpdInstanceID()
    {
        return bpdInstanceID;
    }

    public String getName()
    {
        return name;
    }

    public int getExecutionStatus()
    {
        return executionStatus;
    }

    public String getSnapshotId()
    {
        return snapshotId;
    }

    public Date getCreateDate()
    {
        return createDate;
    }

    public Date getDueDate()
    {
        return dueDate;
    }

    public void setDueDate(Date dueDate)
    {
        this.dueDate = dueDate;
    }

    /** The execution status (as getExecutionStatus). */
    public long getExecStatus()
    {
        return executionStatus;
    }

    /** The legacy id of its process diagram, as psapi.data.BPD gives it. */
    public long getBpdID()
    {
        return bpdID;
    }

    public void setBpdID(long bpdID)
    {
        this.bpdID = bpdID;
    }

    /** Its execution status by the name the search engine gives it (Active, Completed, ...). */
    public String getStatusName()
    {
        for (java.util.Map.Entry<String, String> status : com.alvilin.server.core.pse.impl.ProcessSearchEngineImpl.INSTANCE_STATUSES.entrySet())
        {
            if (status.getValue().equals(String.valueOf(executionStatus)))
            {
                return status.getKey();
            }
        }
        return null;
    }
}
