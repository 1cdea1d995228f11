/*
 * Each method looks its answer up through a factory singleton and turns the checked
 * AlraNoException into an AlraNoRuntimeException, since none of these methods declares a checked
 * exception.
 */
package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * Answers what a VersioningContext cannot know by itself from the repository: the branch of a
 * snapshot, the tip of a branch, the snapshot a toolkit dependency leads to. The registry sets it
 * when the server starts.
 */
public class RepositoryResolver implements VersioningContext.Resolver
{
    public ID<POType.Branch> getBranchId(ID<POType.Snapshot> snapshotId)
    {
        try
        {
            // Reads the snapshot record only for its branch id.
            return SnapshotFactory.getInstance().findByPrimaryKey(snapshotId).getBranchId();
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public ID<POType.Snapshot> getTipSnapshotId(ID<POType.Branch> branchId)
    {
        try
        {
            // Reads the branch record on each call; nothing is cached here.
            return BranchFactory.getInstance().findByPrimaryKey(branchId).getTipSnapshotId();
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public VersioningContext getDependencyTarget(VersioningContext context, ID<POType.ProjectDependency> dependencyId)
    {
        try
        {
            // The dependency is looked up within the given context, not the target's.
            ProjectDependency dependency = ProjectDependencyFactory.getInstance().findByPrimaryKey(context, dependencyId);
            // A dependency the factory does not find gives null rather than an error; otherwise
            // the answer is a context for the dependency's target snapshot.
            return dependency == null ? null : VersioningContext.forSnapshot(dependency.getTargetSnapshotId());
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
