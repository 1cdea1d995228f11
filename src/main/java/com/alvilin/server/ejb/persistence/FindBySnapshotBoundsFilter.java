/*
 * Immutable criterion holding a branch, two snapshot bounds and a flag, all set once in the
 * constructor and read back separately by the DAO that applies them.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the versions saved on a branch after a base snapshot (none: from the branch's start) up to a later snapshot. */
public class FindBySnapshotBoundsFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.Branch> branchId;
    /**
     * The lower bound of the range, exclusive by the class description; the constructor does not
     * tie its nullness to baselessBranch.
     */
    private final ID<POType.Snapshot> baseSnapshotId;
    private final ID<POType.Snapshot> latestSnapshotId;
    /**
     * Flags a branch with no base snapshot, which is the case the class description reads as
     * counting from the branch's start.
     */
    private final boolean baselessBranch;

    /**
     * Nothing is checked here: any mix of null IDs and flag values is stored as given.
     */
    public FindBySnapshotBoundsFilter(ID<POType.Branch> branchId, ID<POType.Snapshot> baseSnapshotId, ID<POType.Snapshot> latestSnapshotId, boolean baselessBranch)
    {
        this.branchId = branchId;
        this.baseSnapshotId = baseSnapshotId;
        this.latestSnapshotId = latestSnapshotId;
        this.baselessBranch = baselessBranch;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public ID<POType.Snapshot> getBaseSnapshotId()
    {
        return baseSnapshotId;
    }

    public ID<POType.Snapshot> getLatestSnapshotId()
    {
        return latestSnapshotId;
    }

    public boolean isBaselessBranch()
    {
        return baselessBranch;
    }
}
