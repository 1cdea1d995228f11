package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A snapshot created on a branch, as the designer's library hands it to its listeners.
 */
public class DetailedSnapshotCreatedEvent extends SnapshotCreatedEvent
{
    private static final long serialVersionUID = 1L;

    public DetailedSnapshotCreatedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, EventSequence eventSequence)
    {
        super(branchId, snapshotId, eventSequence);
    }
}
