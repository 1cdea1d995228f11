package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Published when a change to a branch tip created a new snapshot (see
 * server.ejb.persistence.versioning.VersionedAccess): the branch, the new snapshot and its place
 * in the branch's sequence.
 */
public class SnapshotCreatedEvent extends DistributedEvent
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Branch> branchId;
    private ID<POType.Snapshot> snapshotId;
    private EventSequence eventSequence;

    public SnapshotCreatedEvent()
    {
    }

    public SnapshotCreatedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, EventSequence eventSequence)
    {
        this.branchId = branchId;
        this.snapshotId = snapshotId;
        this.eventSequence = eventSequence;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public EventSequence getEventSequence()
    {
        return eventSequence;
    }

    @Override
    public String toString()
    {
        return "SnapshotCreatedEvent[" + branchId + ", " + snapshotId + ", " + eventSequence + "]";
    }
}
