/*
 * Immutable criterion carrying one snapshot ID, which a DAO reads through getSnapshotId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the objects of the given snapshot. */
public class FindBySnapshotIdFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    /**
     * Final and set only by the constructor; a null ID is kept as given.
     */
    private final ID<POType.Snapshot> snapshotId;

    public FindBySnapshotIdFilter(ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }
}
