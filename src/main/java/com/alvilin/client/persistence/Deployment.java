/*
 * Holds the deployment row's columns in plain fields behind getters and setters. The deployment id
 * is the inherited id: it is read through getDeploymentId, and this class has no setter of its own
 * for it.
 */
package com.alvilin.client.persistence;

import java.sql.Timestamp;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * A snapshot deployed to a server (a row of LSW_DEPLOYMENT), with the number of process instances
 * the server last reported for it.
 */
public class Deployment extends AbstractPO<POType.Deployment> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;
    private ID<POType.User> createdByUserId;
    private Timestamp createdOn;

    private ID<POType.Snapshot> snapshotId;
    private ID<POType.Server> serverId;
    /**
     * A Long, so it stays null until a count is set, which is distinct from a reported count of
     * zero.
     */
    private Long instanceCount;

    @Override
    public POType.Deployment getPOType()
    {
        return POType.Deployment;
    }

    /**
     * Same value as getId, typed as a deployment id.
     */
    public ID<POType.Deployment> getDeploymentId()
    {
        return getId();
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public ID<POType.Server> getServerId()
    {
        return serverId;
    }

    public void setServerId(ID<POType.Server> serverId)
    {
        this.serverId = serverId;
    }

    public Long getInstanceCount()
    {
        return instanceCount;
    }

    public void setInstanceCount(Long instanceCount)
    {
        this.instanceCount = instanceCount;
    }
    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> createdByUserId)
    {
        this.createdByUserId = createdByUserId;
    }

    public Timestamp getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(Timestamp createdOn)
    {
        this.createdOn = createdOn;
    }
}
