/*
 * Groups the snapshots of one project that are deployed to a server, together with the project's
 * name, last change and kind. Everything is set through setters after the no-argument constructor.
 * The deployments list starts empty and can be filled in place. The project id serves as the
 * object's id.
 */
package com.alvilin.gwtcommon.client.clientObjects;

import com.alvilin.repository.client.clientObjects.ClientDeployedSnapshot;
import java.util.ArrayList;
import java.util.List;

/**
 * The snapshots of one process app or toolkit deployed to a server.
 */
public class ClientProcessAppDeployment extends AbstractClientObject
{
    private String projectId;
    private String projectName;
    private String projectShortName;
    /**
     * A long time value, like projectLastModifiedByUserId's partner field, set alongside the user
     * who made the change.
     */
    private long projectLastModified;
    private long projectLastModifiedByUserId;
    private String projectLastModifiedByUserName;
    /**
     * True for a toolkit and false for a process app; nothing else here depends on it.
     */
    private boolean toolkit;
    /**
     * Starts empty, so a new object reports no deployed snapshots instead of null.
     */
    private List<ClientDeployedSnapshot> deployments = new ArrayList<ClientDeployedSnapshot>();

    /**
     * The only constructor, so projectId, and with it getId, is null until setProjectId is called.
     */
    public ClientProcessAppDeployment()
    {
    }

    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    public String getProjectName()
    {
        return projectName;
    }

    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

    public String getProjectShortName()
    {
        return projectShortName;
    }

    public void setProjectShortName(String projectShortName)
    {
        this.projectShortName = projectShortName;
    }

    public long getProjectLastModified()
    {
        return projectLastModified;
    }

    public void setProjectLastModified(long projectLastModified)
    {
        this.projectLastModified = projectLastModified;
    }

    public long getProjectLastModifiedByUserId()
    {
        return projectLastModifiedByUserId;
    }

    public void setProjectLastModifiedByUserId(long projectLastModifiedByUserId)
    {
        this.projectLastModifiedByUserId = projectLastModifiedByUserId;
    }

    public String getProjectLastModifiedByUserName()
    {
        return projectLastModifiedByUserName;
    }

    public void setProjectLastModifiedByUserName(String projectLastModifiedByUserName)
    {
        this.projectLastModifiedByUserName = projectLastModifiedByUserName;
    }

    public boolean isToolkit()
    {
        return toolkit;
    }

    public void setToolkit(boolean toolkit)
    {
        this.toolkit = toolkit;
    }

    public List<ClientDeployedSnapshot> getDeployments()
    {
        // Returns the stored list itself, so snapshots can be added through it.
        return deployments;
    }

    public void setDeployments(List<ClientDeployedSnapshot> deployments)
    {
        // Replaces the list with the one given, not a copy; null here makes getDeployments return
        // null.
        this.deployments = deployments;
    }

    public String getId()
    {
        // The id is the project's, not one of the deployment's own, so two objects for the same
        // project have equal ids.
        return projectId;
    }

}
