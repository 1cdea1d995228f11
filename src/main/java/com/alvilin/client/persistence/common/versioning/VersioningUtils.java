/*
 * Turns a versioning context into repository objects. getBranch looks up the context's branch, and
 * getProject and getVersionDetails both start from it and then load the project and, for details,
 * the snapshot. Each call does fresh lookups through the factory singletons, and nothing is cached
 * here.
 */
package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * Looks up the process app or toolkit, branch and snapshot that a versioning context stands for.
 * A lookup failure is thrown as AlraNoRuntimeException.
 */
public final class VersioningUtils
{
    /**
     * The class has only static methods and no instances.
     */
    private VersioningUtils()
    {
    }

    /** The context's branch. */
    public static Branch getBranch(VersioningContext context)
    {
        try
        {
            // For a snapshot context, getBranchId may first ask the resolver for the snapshot's
            // branch.
            return BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException(e);
        }
    }

    /** The context's process app or toolkit. */
    public static Project getProject(VersioningContext context)
    {
        try
        {
            // A failure inside getBranch is already wrapped, so this catch covers only the project
            // lookup.
            return ProjectFactory.getInstance().findByPrimaryKey(getBranch(context).getProjectId());
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException(e);
        }
    }

    /** The context's project, branch and snapshot; a branch tip gives its current tip snapshot. */
    public static VersionDetails getVersionDetails(VersioningContext context)
    {
        try
        {
            Branch branch = getBranch(context);
            Project project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
            // A snapshot context keeps its own snapshot. A branch tip has no snapshot of its own,
            // so the branch's tip snapshot as read during this call is used.
            ID<POType.Snapshot> snapshotId = context.getSnapshotId() != null ? context.getSnapshotId() : branch.getTipSnapshotId();
            Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
            return new VersionDetails(project.getProjectId(), project.getName(), project.getDescription(), project.getShortName(),
                project.getIsToolkit(), project.getIsSystem(), project.getIsHidden(), branch.getBranchId(), branch.getName(),
                branch.getAcronym(), branch.getDescription(), snapshotId, snapshot.getName(), snapshot.getAcronym(),
                snapshot.getDescription(), snapshot.getOriginalCreationDate());
        }
        catch (AlraNoException e)
        {
            // A failure in any of the project or snapshot lookups lands here and is rethrown
            // unchecked.
            throw new AlraNoRuntimeException(e);
        }
    }
}
