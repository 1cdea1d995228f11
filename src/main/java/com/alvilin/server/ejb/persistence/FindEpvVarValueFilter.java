package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Date;

/**
 * Finds the values of an exposed process value's variables on a branch tip (tip, branch) or a
 * snapshot, optionally only those that take effect after a cutoff; a null criterion is left out.
 */
public class FindEpvVarValueFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final boolean tip;
    private final ID<POType.Branch> branchId;
    private final ID<POType.Snapshot> snapshotId;
    private final Reference<POType.EpvVar> epvVarRef;
    private final Date cutoff;

    public FindEpvVarValueFilter(boolean tip, ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, Reference<POType.EpvVar> epvVarRef, Date cutoff)
    {
        this.tip = tip;
        this.branchId = branchId;
        this.snapshotId = snapshotId;
        this.epvVarRef = epvVarRef;
        this.cutoff = cutoff;
    }

    public boolean isTip()
    {
        return tip;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public Reference<POType.EpvVar> getEpvVarRef()
    {
        return epvVarRef;
    }

    public Date getCutoff()
    {
        return cutoff;
    }
}
