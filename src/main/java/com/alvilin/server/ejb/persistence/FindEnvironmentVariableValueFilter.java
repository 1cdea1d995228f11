package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * Finds the values of environment variables set on a branch tip (tip, branch) or on a snapshot;
 * a null branch, snapshot or variable leaves that criterion out.
 */
public class FindEnvironmentVariableValueFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final boolean tip;
    private final ID<POType.Branch> branchId;
    private final ID<POType.Snapshot> snapshotId;
    private final Reference<POType.EnvironmentVariable> envVarRef;

    public FindEnvironmentVariableValueFilter(boolean tip, ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, Reference<POType.EnvironmentVariable> envVarRef)
    {
        this.tip = tip;
        this.branchId = branchId;
        this.snapshotId = snapshotId;
        this.envVarRef = envVarRef;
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

    public Reference<POType.EnvironmentVariable> getEnvVarRef()
    {
        return envVarRef;
    }
}
