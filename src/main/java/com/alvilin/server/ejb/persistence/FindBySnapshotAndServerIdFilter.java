/*
 * Immutable criterion pairing a snapshot ID with a server ID; both are read back separately by the
 * DAO.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the objects of the given snapshot on the given server. */
public class FindBySnapshotAndServerIdFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.Snapshot> snapshotId;
    private final ID<POType.Server> serverId;

    /**
     * Argument order is snapshot first, then server; the generic types keep the two IDs from being
     * swapped at compile time.
     */
    public FindBySnapshotAndServerIdFilter(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId)
    {
        this.snapshotId = snapshotId;
        this.serverId = serverId;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public ID<POType.Server> getServerId()
    {
        return serverId;
    }
}
