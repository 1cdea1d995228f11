/*
 * Asks the repository server to ignore an available update of one project dependency for the given
 * snapshot. run only schedules a DependencyJob and returns. The server call is made when the job
 * invokes doServerOperationInternal with its versioning context, using a new repository services
 * delegate each time, and any exception from it is left to the job.
 */
package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

public class IgnoreNewDependencyAction
{
    private final ID<POType.ProjectDependency> dependencyId;
    private final ID<POType.Snapshot> snapshotId;

    public IgnoreNewDependencyAction(final ID<POType.ProjectDependency> dependencyID,
            final ID<POType.Snapshot> snapshotId)
    {
        this.dependencyId = dependencyID;
        this.snapshotId = snapshotId;
    }

    public void run()
    {
        new DependencyJob(Messages.IgnoreNewDependencyAction_jobName)
        {
            protected void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor)
                    throws Exception
            {
                RepositoryServicesDelegateFactory.getInstance().newInstance().ignoreProjectDependencyUpdate(
                        context, dependencyId, snapshotId);
            }
        }.schedule();
    }
}
