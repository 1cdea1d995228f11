/*
 * Declares one assert for each repository action, grouped by what it is given: nothing for
 * creating process apps, a branch or snapshot id whose project is checked, or a project id checked
 * directly. The dependency actions also take the versioning context that is being changed.
 * filterProjects narrows a list instead of throwing, and LibraryAuthorizationImpl is the
 * implementation in this document.
 */
package com.alvilin.client.security;

import com.alvilin.client.persistence.Project;
import java.util.List;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * The permissions the repository's actions need; each assert throws AuthorizationDeniedException
 * when the calling user lacks them.
 */
public interface LibraryAuthorizationPolicy
{
    void assertCreateProject() throws AlraNoException;

    void assertCreateProcessApp() throws AlraNoException;

    /**
     * Takes the snapshot the new branch starts from, not a branch.
     */
    void assertCreateBranch(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    void assertEditBranch(ID<POType.Branch> branchId) throws AlraNoException;

    void assertArchiveBranch(ID<POType.Branch> branchId) throws AlraNoException;

    void assertCreateSnapshot(ID<POType.Branch> branchId) throws AlraNoException;

    void assertEditSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    void assertArchiveSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    void assertReadSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    void assertExportSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    /**
     * The target server is passed along with the snapshot.
     */
    void assertDeploySnapshot(ID<POType.Snapshot> snapshotId, Server server) throws AlraNoException;

    void assertEditProject(ID<POType.Project> projectId) throws AlraNoException;

    void assertArchiveProject(ID<POType.Project> projectId) throws AlraNoException;

    void assertEnableWorkspaces(ID<POType.Project> projectId) throws AlraNoException;

    void assertChangeImmutability(ID<POType.Project> projectId) throws AlraNoException;

    void assertViewHistory(ID<POType.Project> projectId) throws AlraNoException;

    /**
     * The context is the one gaining the dependency, and snapshotId is the snapshot it comes to
     * depend on.
     */
    void assertAddProjectDependencyOnSnapshot(VersioningContext context, ID<POType.Snapshot> snapshotId) throws AlraNoException;

    /** The projects of the list the calling user may read. */
    List<Project> filterProjects(List<Project> projects) throws AlraNoException;

    /**
     * The context is the one losing the dependency.
     */
    void assertRemoveProjectDependency(VersioningContext context, ID<POType.ProjectDependency> dependencyId) throws AlraNoException;
}
