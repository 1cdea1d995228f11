/*
 * Removes a project dependency on the repository server through a scheduled DependencyJob. run
 * simply forwards to removeDependency, and neither method waits for the result. The delegate call
 * is made when the job invokes doServerOperationInternal with its versioning context, and any
 * exception it throws is left to the job.
 */
package com.alvilin.client.ae.forms.dependency;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A class representing handling the remove dependency action.
 */
public class RemoveDependencyAction
{
    /**
     * Remove the given dependency.
     * 
     * @param dependencyId - the id of the dependency to be removed
     */
    public void run(final ID<POType.ProjectDependency> dependencyId)
    {
        removeDependency(dependencyId);
    }

    public void removeDependency(final ID<POType.ProjectDependency> dependencyId)
    {
        new DependencyJob(Messages.RemoveDependencyAction_jobName)
        {
            protected void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor)
                    throws Exception
            {
                // A fresh delegate is obtained from the factory each time the job runs this
                // operation.
                RepositoryServicesDelegateFactory.getInstance().newInstance().removeProjectDependency(context,
                        dependencyId);
            }
        }.schedule();
    }
}
