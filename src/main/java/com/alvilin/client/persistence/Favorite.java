package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.TWUUID;

/**
 * A library item that a snapshot, or the tip of a branch, exposes to the runtime users, enabled
 * or not (a row of LSW_FAVORITE, written by RuntimeServices.expose). A tip favorite follows its
 * branch; the others belong to their snapshot.
 */
public class Favorite extends AbstractPO<POType.Favorite> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Snapshot> snapshotId;
    private ID<POType.Branch> branchId;
    private boolean tip;
    private Reference itemRef;
    private boolean enabled = true;
    private String exposedServiceType;
    private String exposedProcessType;
    private TWUUID cachedProcessVersionId;

    @Override
    public POType.Favorite getPOType()
    {
        return POType.Favorite;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public void setBranchId(ID<POType.Branch> branchId)
    {
        this.branchId = branchId;
    }

    public boolean getTip()
    {
        return tip;
    }

    public void setTip(boolean tip)
    {
        this.tip = tip;
    }

    public Reference getItemRef()
    {
        return itemRef;
    }

    public void setItemRef(Reference itemRef)
    {
        this.itemRef = itemRef;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /** The db value of the service's TWProcess.ExposedType; null for no service. */
    public String getExposedServiceType()
    {
        return exposedServiceType;
    }

    public void setExposedServiceType(String exposedServiceType)
    {
        this.exposedServiceType = exposedServiceType;
    }

    /** The db value of the process's exposed type; null for no process. */
    public String getExposedProcessType()
    {
        return exposedProcessType;
    }

    public void setExposedProcessType(String exposedProcessType)
    {
        this.exposedProcessType = exposedProcessType;
    }

    /** The version of the service when it was exposed. */
    public TWUUID getCachedProcessVersionId()
    {
        return cachedProcessVersionId;
    }

    public void setCachedProcessVersionId(TWUUID cachedProcessVersionId)
    {
        this.cachedProcessVersionId = cachedProcessVersionId;
    }
}
