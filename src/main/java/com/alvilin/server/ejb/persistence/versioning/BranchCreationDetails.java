package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.security.TWPrincipal;

import java.io.Serializable;

/**
 * What VersionedAccess.createNewBranch is told about the branch to create: a branch of an existing
 * project (with no base, or based on a snapshot), or the first, default branch of a new project,
 * whose administrator the admin becomes and whose default content (environment variables, system
 * toolkit dependency, defaults, installation service) is made when initialize is set.
 */
public class BranchCreationDetails implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final boolean createNewProject;
    private final ID<POType.Project> projectId;
    private final String projectName;
    private final String projectShortName;
    private final String projectDescription;
    private final boolean isToolkit;
    private final ID<POType.Branch> branchId;
    private final String branchName;
    private final String branchDescription;
    private final ID<POType.Snapshot> basedOffSnapshotId;
    private final TWPrincipal admin;
    private final boolean initialize;

    private BranchCreationDetails(boolean createNewProject, ID<POType.Project> projectId, String projectName, String projectShortName,
        String projectDescription, boolean isToolkit, ID<POType.Branch> branchId, String branchName, String branchDescription,
        ID<POType.Snapshot> basedOffSnapshotId, TWPrincipal admin, boolean initialize)
    {
        this.createNewProject = createNewProject;
        this.projectId = projectId;
        this.projectName = projectName;
        this.projectShortName = projectShortName;
        this.projectDescription = projectDescription;
        this.isToolkit = isToolkit;
        this.branchId = branchId;
        this.branchName = branchName;
        this.branchDescription = branchDescription;
        this.basedOffSnapshotId = basedOffSnapshotId;
        this.admin = admin;
        this.initialize = initialize;
    }

    public static BranchCreationDetails forNewProject(String projectName, String shortName, String description, boolean isToolkit,
        String branchName, TWPrincipal admin, boolean initialize)
    {
        return forNewProjectWithBranchId(projectName, shortName, description, isToolkit, null, branchName, admin, initialize);
    }

    /** A null branch id: the branch gets a new one. */
    public static BranchCreationDetails forNewProjectWithBranchId(String projectName, String shortName, String description,
        boolean isToolkit, ID<POType.Branch> branchId, String branchName, TWPrincipal admin, boolean initialize)
    {
        return new BranchCreationDetails(true, null, projectName, shortName, description, isToolkit, branchId, branchName, null, null, admin,
            initialize);
    }

    /** The system toolkit, as an installation brings it: a project and branch of fixed ids. */
    public static BranchCreationDetails forSystemToolkit(ID<POType.Project> projectId, String projectName, String shortName,
        ID<POType.Branch> branchId, String branchName)
    {
        return new BranchCreationDetails(true, projectId, projectName, shortName, "", true, branchId, branchName, null, null, null, false);
    }

    public static BranchCreationDetails forBaselessBranch(ID<POType.Project> projectId, String branchName)
    {
        return new BranchCreationDetails(false, projectId, null, null, null, false, null, branchName, null, null, null, false);
    }

    public static BranchCreationDetails forBasedBranch(ID<POType.Project> projectId, String branchName, String description,
        ID<POType.Snapshot> basedOffSnapshotId)
    {
        return new BranchCreationDetails(false, projectId, null, null, null, false, null, branchName, description, basedOffSnapshotId, null,
            false);
    }

    public boolean isCreateNewProject()
    {
        return createNewProject;
    }

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }

    public String getProjectName()
    {
        return projectName;
    }

    public String getProjectShortName()
    {
        return projectShortName;
    }

    public String getProjectDescription()
    {
        return projectDescription;
    }

    public boolean isToolkit()
    {
        return isToolkit;
    }

    /** Only system data (a new project of a fixed id) is system; none is hidden. */
    public boolean isHidden()
    {
        return false;
    }

    public boolean isSystem()
    {
        return createNewProject && projectId != null;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public String getBranchName()
    {
        return branchName;
    }

    public String getBranchDescription()
    {
        return branchDescription;
    }

    /** The first branch of a new project is its default branch. */
    public boolean isDefault()
    {
        return createNewProject;
    }

    public ID<POType.Snapshot> getBasedOffSnapshotId()
    {
        return basedOffSnapshotId;
    }

    public TWPrincipal getAdmin()
    {
        return admin;
    }

    public boolean initialize()
    {
        return initialize;
    }

    /** The id of the branch's first snapshot; null: a new one. */
    public ID<POType.Snapshot> getInitialSnapshotId()
    {
        return null;
    }

    @Override
    public String toString()
    {
        return "BranchCreationDetails[project=" + (createNewProject ? "new " + projectShortName : String.valueOf(projectId)) + ", branch="
            + branchName + ", base=" + basedOffSnapshotId + "]";
    }
}
