/*
 * Deletes a project's rows in its repository tables, but only when no project dependency and no
 * deployment points at any of its snapshots. canDeleteProject counts those references through a
 * snapshot subquery, and deleteProject runs that check first. deleteProject then removes
 * branch-scoped rows, then snapshots, branches, history and the project row. The branch rows must
 * go first, because their delete finds the project's branches through LSW_BRANCH.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Removes a process app or toolkit with all it holds: the versions saved on its branches, its
 * snapshots, branches and history. A project whose snapshots another project depends on, or are
 * deployed on a server, stays.
 */
public class ProjectDeleteSupport
{
    /**
     * Both subqueries hold one placeholder, so a statement built around them binds the project id
     * once.
     */
    private static final String PROJECT_SNAPSHOTS = "select SNAPSHOT_ID from LSW_SNAPSHOT where PROJECT_ID = ?";
    private static final String PROJECT_BRANCHES = "select BRANCH_ID from LSW_BRANCH where PROJECT_ID = ?";
    /**
     * Each of these tables is cleared by BRANCH_ID, with the project's branch ids taken from
     * LSW_BRANCH.
     */
    private static final String[] BRANCH_TABLES = {"LSW_PO_VERSIONS", "LSW_PO_METADATA", "LSW_PO_REFERENCE", "LSW_PO_DEPENDENCY"};

    private final SimpleJdbcTemplate jdbc;

    public ProjectDeleteSupport(SimpleJdbcTemplate jdbc)
    {
        this.jdbc = jdbc;
    }

    public boolean canDeleteProject(ID<POType.Project> projectId) throws AlraNoException
    {
        String id = ID.getUUID(projectId);
        // A count above zero in either query makes the result false. For example, one
        // LSW_DEPLOYMENT row for any of the project's snapshots blocks the delete.
        int dependents = jdbc.queryForInt("select count(*) from LSW_PROJECT_DEPENDENCY where TARGET_SNAPSHOT_ID in (" + PROJECT_SNAPSHOTS + ")", id);
        int deployments = jdbc.queryForInt("select count(*) from LSW_DEPLOYMENT where SNAPSHOT_ID in (" + PROJECT_SNAPSHOTS + ")", id);
        return dependents == 0 && deployments == 0;
    }

    public void deleteProject(ID<POType.Project> projectId) throws AlraNoException
    {
        if (!canDeleteProject(projectId))
        {
            throw new AlraNoException("Process app " + projectId + " is used by another process app or deployed, and cannot be deleted");
        }
        String id = ID.getUUID(projectId);
        for (String table : BRANCH_TABLES)
        {
            // Only the table name is joined into the SQL, and it comes from the constant array.
            // The project id is still bound as a parameter.
            jdbc.update("delete from " + table + " where BRANCH_ID in (" + PROJECT_BRANCHES + ")", id);
        }
        jdbc.update("delete from LSW_SNAPSHOT where PROJECT_ID = ?", id);
        jdbc.update("delete from LSW_BRANCH where PROJECT_ID = ?", id);
        jdbc.update("delete from LSW_REPOSITORY_HISTORY where PROJECT_ID = ?", id);
        jdbc.update("delete from LSW_PROJECT where PROJECT_ID = ?", id);
    }
}
