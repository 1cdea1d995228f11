/*
 * Updates one project dependency to the given snapshot on the repository server. run schedules a
 * DependencyJob and returns, and the job calls updateProjectDependency with its own versioning
 * context. The dependency and snapshot ids are set once in the constructor and read by the
 * anonymous job, so each instance sends the same pair.
 */
package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A class representing the upgrade latest action.
 * 
 */
public class UpgradeLatestDependencyAction
{
    private ID<POType.ProjectDependency> dependencyId;

    private ID<POType.Snapshot> snapshotId;

    public UpgradeLatestDependencyAction(final ID<POType.ProjectDependency> dependencyId,
            final ID<POType.Snapshot> snapshotId)
    {
        this.dependencyId = dependencyId;
        this.snapshotId = snapshotId;
    }

    public void run()
    {
        new DependencyJob(Messages.UpgradeLatestDependencyAction_jobName)
        {
            protected void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor)
                    throws Exception
            {
                // A new delegate is created each time the job runs this operation.
                RepositoryServicesDelegate rsDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
                rsDelegate.updateProjectDependency(context, dependencyId, snapshotId);
            }
        }.schedule();
    }
}
