/*
 * Identifies a process app container by project, branch and optional snapshot ids, given directly
 * or read from a versioning context. Identity rests on branch and snapshot only. The project id is
 * carried for toString and for the name and acronym lookups, which go to the project factory on
 * each call.
 */
package com.ibm.bpm.pal;

import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * What a lifecycle action applies to: a process app's branch tip (no snapshot) or one of its
 * snapshots.
 */
public class Container
{
    private final ID<POType.Project> projectId;
    private final ID<POType.Branch> branchId;
    private final ID<POType.Snapshot> snapshotId;

    public Container(ID<POType.Project> projectId, ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId)
    {
        this.projectId = projectId;
        this.branchId = branchId;
        this.snapshotId = snapshotId;
    }

    /** The container of a versioning context: its branch's tip, or its snapshot. */
    public Container(VersioningContext context) throws AlraNoException
    {
        // The project id comes from looking up the context's branch; a tip context gets a null
        // snapshot, so all tip containers of one branch compare equal.
        this(BranchFactory.getInstance().findByPrimaryKey(context.getBranchId()).getProjectId(), context.getBranchId(),
            context.isTip() ? null : context.getSnapshotId());
    }

    public String getProjectName() throws AlraNoException
    {
        return ProjectFactory.getInstance().findByPrimaryKey(projectId).getName();
    }

    public String getProjectAcronym() throws AlraNoException
    {
        return ProjectFactory.getInstance().findByPrimaryKey(projectId).getShortName();
    }

    /** The track is the branch. */
    public ID<POType.Branch> getTrackId()
    {
        return branchId;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Container))
            return false;
        Container other = (Container) obj;
        // Compares ids by their text, so a null id equals another null id (both read "null"); the
        // project id is not compared.
        return String.valueOf(branchId).equals(String.valueOf(other.branchId)) && String.valueOf(snapshotId).equals(String.valueOf(other.snapshotId));
    }

    @Override
    public int hashCode()
    {
        // Built from the same two strings as equals, so equal containers hash alike.
        return String.valueOf(branchId).hashCode() * 31 + String.valueOf(snapshotId).hashCode();
    }

    @Override
    public String toString()
    {
        return "Container[" + projectId + ", " + branchId + ", " + snapshotId + "]";
    }
}
