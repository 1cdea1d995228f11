/*
 * Keeps the branch's columns in plain fields behind getters and setters, with no checks and no
 * change events. The branch id is not a field of its own: getBranchId and setBranchId read and
 * write the inherited id, the same value as getId and setId. The archived flag and archivedOn are
 * set separately, so neither setter updates the other.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.mixin.ArchivablePO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.sql.Timestamp;

/**
 * A workspace of a process app or toolkit (a row of LSW_BRANCH): the line of snapshots its
 * changes make. The tip is its latest snapshot, numbered tipSeqNum; the base snapshot is the one it
 * was made from, if any.
 */
public class Branch extends AbstractPO<POType.Branch> implements UnversionedPO, NamedPO, ArchivablePO
{
    private static final long serialVersionUID = 1L;
    private ID<POType.User> createdByUserId;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;
    private Timestamp archivedOn;

    private ID<POType.Project> projectId;
    private String name;
    /**
     * Not checked here for uniqueness; BranchFactory.genUniqueBranchAcronym makes one unique among
     * the project's branches, e.g. the name "My dev branch!" gives "MYDEVBR", or "MYDEVBR2" when
     * that is taken.
     */
    private String acronym;
    private String description;
    /**
     * BranchFactory.findDefaultBranchInProject returns the first branch from findByProject with
     * this flag set, so a project with two default branches yields whichever is listed first.
     */
    private boolean isDefault;
    private boolean isArchived;
    /**
     * Null when the branch was made from no snapshot.
     */
    private ID<POType.Snapshot> baseSnapshotId;
    private ID<POType.Snapshot> tipSnapshotId;
    /**
     * A primitive long, so it reads 0 until it is set rather than null.
     */
    private long tipSeqNum;
    private Timestamp createdOn;

    @Override
    public POType.Branch getPOType()
    {
        return POType.Branch;
    }

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> projectId)
    {
        this.projectId = projectId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAcronym()
    {
        return acronym;
    }

    public void setAcronym(String acronym)
    {
        this.acronym = acronym;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Named getIsDefault, not isDefault, to match the field name.
     */
    public boolean getIsDefault()
    {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    public boolean getIsArchived()
    {
        return isArchived;
    }

    public void setIsArchived(boolean isArchived)
    {
        this.isArchived = isArchived;
    }

    public ID<POType.Snapshot> getBaseSnapshotId()
    {
        return baseSnapshotId;
    }

    public void setBaseSnapshotId(ID<POType.Snapshot> baseSnapshotId)
    {
        this.baseSnapshotId = baseSnapshotId;
    }

    public ID<POType.Snapshot> getTipSnapshotId()
    {
        return tipSnapshotId;
    }

    public void setTipSnapshotId(ID<POType.Snapshot> tipSnapshotId)
    {
        this.tipSnapshotId = tipSnapshotId;
    }

    public long getTipSeqNum()
    {
        return tipSeqNum;
    }

    public void setTipSeqNum(long tipSeqNum)
    {
        this.tipSeqNum = tipSeqNum;
    }

    public Timestamp getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(Timestamp createdOn)
    {
        this.createdOn = createdOn;
    }

    /**
     * Same value as getId; Branch keeps no separate branch id field.
     */
    public ID<POType.Branch> getBranchId()
    {
        return getId();
    }

    public void setBranchId(ID<POType.Branch> branchId)
    {
        setId(branchId);
    }
    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> createdByUserId)
    {
        this.createdByUserId = createdByUserId;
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

    public Timestamp getArchivedOn()
    {
        return archivedOn;
    }

    public void setArchivedOn(Timestamp archivedOn)
    {
        this.archivedOn = archivedOn;
    }
}
