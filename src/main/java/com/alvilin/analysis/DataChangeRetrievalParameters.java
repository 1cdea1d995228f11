package com.alvilin.analysis;

import java.io.Serializable;
import java.util.Date;

/**
 * What data changes to retrieve for analysis: those tracked for a BPD (its GUID, the external
 * unique id of its tracking group), optionally of one snapshot, from startTime up to endTime
 * (either may be null for no bound).
 */
public class DataChangeRetrievalParameters implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String bpdGuid;
    private String snapshotId;
    private Date startTime;
    private Date endTime;

    public String getBpdGuid() { return bpdGuid; }

    public void setBpdGuid(String bpdGuid) { this.bpdGuid = bpdGuid; }

    public String getSnapshotId() { return snapshotId; }

    public void setSnapshotId(String snapshotId) { this.snapshotId = snapshotId; }

    public Date getStartTime() { return startTime; }

    public void setStartTime(Date startTime) { this.startTime = startTime; }

    public Date getEndTime() { return endTime; }

    public void setEndTime(Date endTime) { this.endTime = endTime; }
}
