/*
 * Holds the project, branch and snapshot data that VersioningUtils.getVersionDetails reads for a
 * context as one immutable serializable value. Every field is final and set only by the
 * constructor, and each getter returns its field unchanged.
 */
package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * What one versioning context stands for: its process app or toolkit, its branch and its
 * snapshot (the branch's tip snapshot for a branch-tip context).
 */
public class VersionDetails implements Serializable
{
    /**
     * If the fields change while this number stays the same, older serialized forms are read
     * against the new layout.
     */
    private static final long serialVersionUID = 1L;

    private final ID<POType.Project> projectId;
    private final String projectName;
    private final String projectDescription;
    private final String shortName;
    /**
     * Copied from the project's toolkit, system and hidden flags.
     */
    private final boolean toolkit;
    private final boolean system;
    private final boolean hidden;
    private final ID<POType.Branch> branchId;
    private final String branchName;
    private final String branchAcronym;
    private final String branchDescription;
    /**
     * For a branch-tip context this is the branch's tip snapshot at the time the details were
     * built, so it does not follow later snapshots.
     */
    private final ID<POType.Snapshot> snapshotId;
    private final String snapshotName;
    private final String snapshotAcronym;
    private final String snapshotDescription;
    /**
     * Taken from the snapshot's original creation date, not from the time the details were built.
     */
    private final Timestamp originalSnapshotCreationDate;

    /**
     * Arguments are positional, and nine of them are Strings and three are booleans, so two
     * swapped arguments still compile. Keep the order used by the call in
     * VersioningUtils.getVersionDetails.
     */
    public VersionDetails(ID<POType.Project> projectId, String projectName, String projectDescription, String shortName,
        boolean toolkit, boolean system, boolean hidden, ID<POType.Branch> branchId, String branchName, String branchAcronym,
        String branchDescription, ID<POType.Snapshot> snapshotId, String snapshotName, String snapshotAcronym,
        String snapshotDescription, Timestamp originalSnapshotCreationDate)
    {
        this.projectId = projectId;
        this.projectName = projectName;
        this.projectDescription = projectDescription;
        this.shortName = shortName;
        this.toolkit = toolkit;
        this.system = system;
        this.hidden = hidden;
        this.branchId = branchId;
        this.branchName = branchName;
        this.branchAcronym = branchAcronym;
        this.branchDescription = branchDescription;
        this.snapshotId = snapshotId;
        this.snapshotName = snapshotName;
        this.snapshotAcronym = snapshotAcronym;
        this.snapshotDescription = snapshotDescription;
        this.originalSnapshotCreationDate = originalSnapshotCreationDate;
    }

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }

    public String getProjectName()
    {
        return projectName;
    }

    public String getProjectDescription()
    {
        return projectDescription;
    }

    public String getShortName()
    {
        return shortName;
    }

    public boolean isToolkit()
    {
        return toolkit;
    }

    public boolean isSystem()
    {
        return system;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public String getBranchName()
    {
        return branchName;
    }

    public String getBranchAcronym()
    {
        return branchAcronym;
    }

    public String getBranchDescription()
    {
        return branchDescription;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public String getSnapshotName()
    {
        return snapshotName;
    }

    public String getSnapshotAcronym()
    {
        return snapshotAcronym;
    }

    public String getSnapshotDescription()
    {
        return snapshotDescription;
    }

    /**
     * Returns the same Timestamp object the constructor received.
     */
    public Timestamp getOriginalSnapshotCreationDate()
    {
        return originalSnapshotCreationDate;
    }
}
