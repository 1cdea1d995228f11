/*
 * Each assert first resolves the project that a branch or snapshot belongs to, then checks the
 * caller's permission on that project through AuthorizationUtils. When a check fails it throws
 * AuthorizationDeniedException, with a message naming the action, the permission and the project.
 * The class has no fields, so one instance can serve any caller.
 */
package com.alvilin.client.security;

import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * The repository's permission rules: creating process apps and toolkits needs READ on the
 * repository; reading, exporting and deploying a snapshot needs READ on its process app; creating
 * and changing snapshots and branches, archiving them and changing dependencies needs WRITE;
 * editing a branch or a process app, archiving a process app, turning workspaces on or off and
 * changing immutability needs ADMINISTRATION. Repository administrators pass every check.
 */
public class LibraryAuthorizationImpl implements LibraryAuthorizationPolicy
{
    /**
     * Passes when the caller holds the permission on the project or is a repository administrator.
     * Otherwise deny throws, with a message built by string concatenation, such as
     * "assertEditBranch needs ADMINISTRATION on process app " followed by the project id.
     */
    private static void check(ID<POType.Project> projectId, TWPermission permission, String action) throws AlraNoException
    {
        if (!AuthorizationUtils.checkProjectPermission(projectId, permission))
            AuthorizationUtils.deny(action + " needs " + permission + " on process app " + projectId);
    }

    private static ID<POType.Project> projectOfBranch(ID<POType.Branch> branchId) throws AlraNoException
    {
        // Every branch-based assert does this lookup before its permission check, so a project can
        // be checked only after its branch is loaded.
        return BranchFactory.getInstance().findByPrimaryKey(branchId).getProjectId();
    }

    private static ID<POType.Project> projectOfSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        return SnapshotFactory.getInstance().findByPrimaryKey(snapshotId).getProjectId();
    }

    public void assertCreateProject() throws AlraNoException
    {
        // The administrator check asks for ADMINISTRATION on the repository, so an administrator
        // without repository READ still passes.
        if (!AuthorizationUtils.checkRepositoryPermission(TWPermission.READ) && !AuthorizationUtils.isAdministrator())
            AuthorizationUtils.deny("assertCreateProject needs READ on the repository");
    }

    public void assertCreateProcessApp() throws AlraNoException
    {
        // Same rule as assertCreateProject.
        if (!AuthorizationUtils.checkRepositoryPermission(TWPermission.READ) && !AuthorizationUtils.isAdministrator())
            AuthorizationUtils.deny("assertCreateProcessApp needs READ on the repository");
    }

    public void assertCreateBranch(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        // A branch is created from a snapshot, so the WRITE check falls on the snapshot's project.
        check(projectOfSnapshot(snapshotId), TWPermission.WRITE, "assertCreateBranch");
    }

    public void assertEditBranch(ID<POType.Branch> branchId) throws AlraNoException
    {
        check(projectOfBranch(branchId), TWPermission.ADMINISTRATION, "assertEditBranch");
    }

    public void assertArchiveBranch(ID<POType.Branch> branchId) throws AlraNoException
    {
        check(projectOfBranch(branchId), TWPermission.WRITE, "assertArchiveBranch");
    }

    public void assertCreateSnapshot(ID<POType.Branch> branchId) throws AlraNoException
    {
        check(projectOfBranch(branchId), TWPermission.WRITE, "assertCreateSnapshot");
    }

    public void assertEditSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        check(projectOfSnapshot(snapshotId), TWPermission.WRITE, "assertEditSnapshot");
    }

    public void assertArchiveSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        check(projectOfSnapshot(snapshotId), TWPermission.WRITE, "assertArchiveSnapshot");
    }

    public void assertReadSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        check(projectOfSnapshot(snapshotId), TWPermission.READ, "assertReadSnapshot");
    }

    public void assertExportSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        check(projectOfSnapshot(snapshotId), TWPermission.READ, "assertExportSnapshot");
    }

    public void assertDeploySnapshot(ID<POType.Snapshot> snapshotId, Server server) throws AlraNoException
    {
        // Deploying needs the same READ check as reading the snapshot.
        check(projectOfSnapshot(snapshotId), TWPermission.READ, "assertDeploySnapshot");
    }

    public void assertEditProject(ID<POType.Project> projectId) throws AlraNoException
    {
        check(projectId, TWPermission.ADMINISTRATION, "assertEditProject");
    }

    public void assertArchiveProject(ID<POType.Project> projectId) throws AlraNoException
    {
        check(projectId, TWPermission.ADMINISTRATION, "assertArchiveProject");
    }

    public void assertEnableWorkspaces(ID<POType.Project> projectId) throws AlraNoException
    {
        check(projectId, TWPermission.ADMINISTRATION, "assertEnableWorkspaces");
    }

    public void assertChangeImmutability(ID<POType.Project> projectId) throws AlraNoException
    {
        check(projectId, TWPermission.ADMINISTRATION, "assertChangeImmutability");
    }

    public void assertViewHistory(ID<POType.Project> projectId) throws AlraNoException
    {
        check(projectId, TWPermission.READ, "assertViewHistory");
    }

    public void assertAddProjectDependencyOnSnapshot(VersioningContext context, ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        // Two checks, in order: WRITE on the project of the context's branch, then READ on the
        // project of the snapshot depended on. If the first fails, the second never runs; if both
        // lie in one project, WRITE and READ are both checked on it.
        check(projectOfBranch(context.getBranchId()), TWPermission.WRITE, "assertAddProjectDependencyOnSnapshot");
        check(projectOfSnapshot(snapshotId), TWPermission.READ, "assertAddProjectDependencyOnSnapshot");
    }

    public void assertRemoveProjectDependency(VersioningContext context, ID<POType.ProjectDependency> dependencyId) throws AlraNoException
    {
        // Only the project of the context's branch is checked.
        check(projectOfBranch(context.getBranchId()), TWPermission.WRITE, "assertRemoveProjectDependency");
    }

    public List<Project> filterProjects(List<Project> projects) throws AlraNoException
    {
        // The result keeps the input order. Each project is checked by its own id, with no lookup,
        // and an empty list gives an empty list.
        List<Project> readable = new ArrayList<Project>();
        for (Project project : projects)
        {
            if (AuthorizationUtils.checkProjectPermission(project.getId(), TWPermission.READ))
                readable.add(project);
        }
        return readable;
    }
}
