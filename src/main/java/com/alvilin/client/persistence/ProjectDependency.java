package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * That a process app or toolkit uses a snapshot of a toolkit (a row of LSW_PROJECT_DEPENDENCY,
 * one a version): it lives in the branch of the project that depends. rank orders the
 * dependencies; a system dependency is the one on the system toolkit.
 */
public class ProjectDependency extends AbstractPO<POType.ProjectDependency> implements VersionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Snapshot> targetSnapshotId;
    private BigDecimal rank;
    private boolean isSystem;
    private boolean isActive;
    private String name;
    private String description;
    private long latestSnapshotSeqNum;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;
    private TWUUID versionSummaryId;

    @Override
    public POType.ProjectDependency getPOType()
    {
        return POType.ProjectDependency;
    }

    public ID<POType.Snapshot> getTargetSnapshotId()
    {
        return targetSnapshotId;
    }

    public void setTargetSnapshotId(ID<POType.Snapshot> targetSnapshotId)
    {
        this.targetSnapshotId = targetSnapshotId;
    }

    public BigDecimal getRank()
    {
        return rank;
    }

    public void setRank(BigDecimal rank)
    {
        this.rank = rank;
    }

    public boolean getIsSystem()
    {
        return isSystem;
    }

    public void setIsSystem(boolean isSystem)
    {
        this.isSystem = isSystem;
    }

    public boolean getIsActive()
    {
        return isActive;
    }

    public void setIsActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public long getLatestSnapshotSeqNum()
    {
        return latestSnapshotSeqNum;
    }

    public void setLatestSnapshotSeqNum(long latestSnapshotSeqNum)
    {
        this.latestSnapshotSeqNum = latestSnapshotSeqNum;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }

    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    public ID<POType.ProjectDependency> getProjectDependencyId()
    {
        return getId();
    }

    public void setProjectDependencyId(ID<POType.ProjectDependency> projectDependencyId)
    {
        setId(projectDependencyId);
    }

    /** Depends on that snapshot, and is named after it. */
    public void setTargetSnapshot(Snapshot snapshot)
    {
        setTargetSnapshotId(snapshot.getId());
        setName(snapshot.getName());
    }

    /** The snapshot it depends on, as a versioning context. */
    public VersioningContext getTarget()
    {
        return VersioningContext.forSnapshot(targetSnapshotId);
    }

    /** Depends on the snapshot of the context (a branch tip: its current tip snapshot). */
    public void setTarget(VersioningContext target)
    {
        setTargetSnapshotId(VersioningContext.toSnapshot(target).getSnapshotId());
    }

    /** Whether the snapshot it depends on belongs to system data (the system toolkit). */
    public boolean isTargetSystemData() throws AlraNoException
    {
        PersistenceServicesDelegate delegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
        Snapshot target = delegate.findByPrimaryKey(VersioningContext.none(), targetSnapshotId);
        return ((Project) delegate.findByPrimaryKey(VersioningContext.none(), target.getProjectId())).isSystemData();
    }
}
