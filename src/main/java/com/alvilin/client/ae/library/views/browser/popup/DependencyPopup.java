package com.alvilin.client.ae.library.views.browser.popup;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.dependency.DependencyJob;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Allows the user to select a dependency
 */
public class DependencyPopup extends SnapshotSelectorPopup {

    private ProjectDependency projectDependency;

    /**
     * This set is only filled in add mode. In change mode it stays empty.
     */
    private Set<ID<POType.Project>> excludedProjects = CollectionsFactory.newHashSet();

    /**
     * Creates an Add dependency popup, or a Change dependency popup if a dependency is given.
     */
    public DependencyPopup(ProjectDependency projectDependency) {
        // A null dependency means add mode, otherwise change mode. The mode is fixed for the life
        // of the popup.
        super(projectDependency == null ? Messages.DependencyPopup_addDependency : Messages.DependencyPopup_changeDependency);
        this.projectDependency = projectDependency;

        // in case of Add mode - block exactly those project that are already added as dependencies
        // no need for this in change mode -- only one dependency is listed still why treat it as exception :)
        if (projectDependency == null) {
            for (ProjectDependency dependency : AlraNoLibraryModel.getRepositoryServerNode().getRootDependencies()) {
                // Collect the projects of the existing root dependencies, so a project that is
                // already a dependency is not offered again.
                excludedProjects.add(AlraNoLibraryModel.getRepositoryServerNode().getVersionDetails(dependency.getTarget()).getProjectId());
            }
        }

        addPopupListener(new PopupListener<Snapshot>() {

            @Override
            public void popupItemSelected(Snapshot snapshot) {
                // The same null check as the constructor decides which server operation runs.
                if (getProjectDependency() == null) {
                    // this means it's an add operation
                    performAdd(snapshot);
                }
                else {
                    // this means it's a change operation
                    performChange(snapshot);
                }
            }
        });
    }

    /**
     * Gets the ProjectDependency
     * 
     * @return ProjectDependency
     */
    protected ProjectDependency getProjectDependency() {
        return projectDependency;
    }

    /*
     * (non-Javadoc)
     * @see com.alvilin.client.ae.library.views.browser.popup.SnapshotSelectorPopup#getProjects()
     */
    @Override
    protected Set<Project> getProjects() throws AlraNoException {
        // In change mode only the project of the current target is offered. The user can pick
        // another snapshot but not another project.
        if (getProjectDependency() != null) {
            VersionDetails details = AlraNoLibraryModel.getRepositoryServerNode().getVersionDetails(getProjectDependency().getTarget());
            Project proj = ProjectFactory.getInstance().findByPrimaryKey(details.getProjectId());
            return Collections.singleton(proj);
        }
        // skip candidate projects that fall into categories that we don't want to see
        ID<POType.Project> currentProjId = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersionDetails().getProjectId();
        Set<Project> projects = getAllUnarchivedReadableToolkits();
        // Removal goes through the iterator, because removing from the set during a for-each loop
        // would throw ConcurrentModificationException. The set returned by the helper is changed
        // in place.
        for (Iterator<Project> iterator = projects.iterator(); iterator.hasNext();) {
            Project proj = iterator.next();
            if (currentProjId.equals(proj.getId()) || excludedProjects.contains(proj.getId())) {
                iterator.remove();
            }
        }
        return projects;
    }

    /*
     * (non-Javadoc)
     * @see com.alvilin.client.ae.library.views.browser.popup.SnapshotSelectorPopup#acceptSnapshot(com.alvilin.client.persistence.Snapshot)
     */
    @Override
    protected boolean acceptSnapshot(Snapshot snapshot) {
        // this displays initially the current snapshot as selected
        if (projectDependency != null && snapshot.getId().equals(projectDependency.getTargetSnapshotId())) {
            // Preselect the snapshot the dependency currently points to. Acceptance is still left
            // to the base class.
            setInitialSelection(snapshot);
        }
        return super.acceptSnapshot(snapshot);
    }

    /*
     * Adds as a project dependency the selected snapshot
     */
    private void performAdd(final Snapshot snapshot) {
        // The server call runs in a scheduled job. The listener returns at once and does not wait
        // for the result.
        new DependencyJob(Messages.DependencyPopup_addDependency) {
            @Override
            protected void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor) throws Exception {
                RepositoryServicesDelegateFactory.getInstance().newInstance().addProjectDependency(context, snapshot.getId());
            }
        }.schedule();
    }

    /*
     * Changes an existing project dependency
     */
    private void performChange(final Snapshot snapshot) {
        new DependencyJob(Messages.DependencyPopup_changeDependency) {
            @Override
            protected void doServerOperationInternal(VersioningContext context, IProgressMonitor monitor) throws Exception {
                RepositoryServicesDelegate rsDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
                // This updates the existing dependency by its id instead of adding a second one.
                rsDelegate.updateProjectDependency(context, getProjectDependency().getId(), snapshot.getId());
            }
        }.schedule();
    }

}
