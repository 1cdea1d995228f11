/*
 * Collects the criteria of one instance search; BPDMonitorDAO.findBPDInstances turns each
 * criterion that is set into its own "and" condition, so the criteria narrow each other. A null id
 * or status, or an empty snapshot list, adds no condition at all.
 */
package com.alvilin.bpd.runtime.monitor;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Which process instances a search returns: one instance, those in one execution status, or those
 * run from the snapshots added; unset means any.
 */
public class BPDInstanceSearchFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; setting null again drops the id condition.
     */
    private BPDInstanceId bpdInstanceId;
    /**
     * Boxed so null can mean not set; once the int setter has run, nothing here clears it back to
     * null.
     */
    private Integer executionStatus;
    /**
     * Matched with SQL "in", so an instance from any one of these snapshots qualifies; duplicates
     * are kept and only repeat a placeholder.
     */
    private final List<ID<POType.Snapshot>> snapshotIds = new ArrayList<ID<POType.Snapshot>>();

    public BPDInstanceId getBpdInstanceId()
    {
        return bpdInstanceId;
    }

    public void setBpdInstanceId(BPDInstanceId bpdInstanceId)
    {
        this.bpdInstanceId = bpdInstanceId;
    }

    public Integer getExecutionStatus()
    {
        return executionStatus;
    }

    public void setExecutionStatus(int executionStatus)
    {
        this.executionStatus = Integer.valueOf(executionStatus);
    }

    public void addSnapshot(ID<POType.Snapshot> snapshotId)
    {
        snapshotIds.add(snapshotId);
    }

    public void addSnapshots(List<Snapshot> snapshots)
    {
        for (Snapshot snapshot : snapshots)
        {
            // Only each snapshot's id is kept; a null list throws NullPointerException.
            addSnapshot(snapshot.getId());
        }
    }

    public List<ID<POType.Snapshot>> getSnapshotIds()
    {
        // The field itself, not a copy: what a caller adds or removes changes this filter.
        return snapshotIds;
    }
}
