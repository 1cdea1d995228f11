package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Published when a snapshot was changed in place (archived or restored): its branch and the
 * snapshot.
 */
public class SnapshotModifiedEvent extends DistributedEvent
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.Branch> branchId;
    private final ID<POType.Snapshot> snapshotId;

    public SnapshotModifiedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId)
    {
        this.branchId = branchId;
        this.snapshotId = snapshotId;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }
}
