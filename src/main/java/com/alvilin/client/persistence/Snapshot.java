/*
 * Holds one snapshot record as an unversioned persistent object. It keeps the branch and project
 * ids, the sequence number within the branch, naming (name, acronym, description), creation and
 * archive details, install and active flags, the change data text and an error count. Its natural
 * order comes from compareTo, using seqNum alone. getIsTipDeployed is the one accessor that
 * reaches outside the object: it asks the PAL tip actions for the state of a container built from
 * the project and branch ids.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.mixin.ArchivablePO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.State;

import java.sql.Timestamp;

/**
 * One state of a branch (a row of LSW_SNAPSHOT), numbered seqNum in the branch's order. Every
 * change to a branch tip makes one; a named snapshot is one a user gave a name (and acronym) to.
 * changeData lists the library items the change added, changed and deleted; errorCounter the
 * invalid ones.
 */
public class Snapshot extends AbstractPO<POType.Snapshot> implements UnversionedPO, NamedPO, Comparable<Snapshot>, ArchivablePO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Branch> branchId;
    private ID<POType.Project> projectId;
    /**
     * A primitive, so an unset snapshot has 0 and sorts before any positive number in compareTo.
     */
    private long seqNum;
    private String name;
    private String acronym;
    private String description;
    private Timestamp createdOn;
    private ID<POType.User> createdByUserId;
    private Timestamp originalCreationDate;
    private boolean isDefault;
    private boolean isArchived;
    private Timestamp archivedOn;
    private boolean isInstalled;
    /**
     * A new snapshot starts active, while the other boolean flags start false.
     */
    private boolean isActive = true;
    private String changeData;
    /**
     * Starts at 0 rather than null, though setErrorCounter also accepts null.
     */
    private Integer errorCounter = 0;

    @Override
    public POType.Snapshot getPOType()
    {
        return POType.Snapshot;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public void setBranchId(ID<POType.Branch> branchId)
    {
        this.branchId = branchId;
    }

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> projectId)
    {
        this.projectId = projectId;
    }

    public long getSeqNum()
    {
        return seqNum;
    }

    public void setSeqNum(long seqNum)
    {
        this.seqNum = seqNum;
    }

    /**
     * Returns the same value as getName, so an unnamed snapshot has a null display name.
     */
    public String getDisplayName()
    {
        return name;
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

    public Timestamp getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(Timestamp createdOn)
    {
        this.createdOn = createdOn;
    }

    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> createdByUserId)
    {
        this.createdByUserId = createdByUserId;
    }

    public Timestamp getOriginalCreationDate()
    {
        return originalCreationDate;
    }

    public void setOriginalCreationDate(Timestamp originalCreationDate)
    {
        this.originalCreationDate = originalCreationDate;
    }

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

    public Timestamp getArchivedOn()
    {
        return archivedOn;
    }

    public void setArchivedOn(Timestamp archivedOn)
    {
        this.archivedOn = archivedOn;
    }

    public boolean getIsInstalled()
    {
        return isInstalled;
    }

    public void setIsInstalled(boolean isInstalled)
    {
        this.isInstalled = isInstalled;
    }

    /** Whether the installed snapshot runs. */
    public boolean getIsActive()
    {
        return isActive;
    }

    public void setIsActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public String getChangeData()
    {
        return changeData;
    }

    public void setChangeData(String changeData)
    {
        this.changeData = changeData;
    }

    public Integer getErrorCounter()
    {
        return errorCounter;
    }

    public void setErrorCounter(Integer errorCounter)
    {
        this.errorCounter = errorCounter;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return getId();
    }

    /**
     * Sets the inherited id, the same one that getSnapshotId and getId return.
     */
    public void setSnapshotId(ID<POType.Snapshot> snapshotId)
    {
        setId(snapshotId);
    }

    /** Orders snapshots of a branch by sequence number: the later snapshot is the greater. */
    public int compareTo(Snapshot other)
    {
        // Long.compare avoids the overflow that casting a subtraction to int could cause; for
        // example, seqNum 3 against 7 gives a negative result. The branch is not consulted, so
        // snapshots of different branches are compared by number too, and equal numbers compare as
        // 0 even when the snapshots differ.
        return Long.compare(seqNum, other.seqNum);
    }

    /** Whether the tip of the snapshot's branch is deployed for playback. */
    public boolean getIsTipDeployed()
    {
        // Builds a container from the project and branch ids with a null third part and compares
        // its tip state to Deployed. Any other state gives false, and this snapshot's own
        // isInstalled flag plays no part. The answer is read live on each call, not stored.
        return PAL.INSTANCE.getTipActions().getState(new Container(projectId, branchId, null)) == State.Deployed;
    }

    /** The acronym the snapshot was named with; null for an unnamed snapshot. */
    public String getRealAcronym()
    {
        // Returns the stored field unchanged, the same value getAcronym returns.
        return acronym;
    }
}
