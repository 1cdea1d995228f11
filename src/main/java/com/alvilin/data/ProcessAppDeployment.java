/*
 * Serializable row of the deployment list: project, deployment, snapshot and server data flattened
 * into one bean, each field with a plain getter and setter and no checks, validation or computed
 * values.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One snapshot deployed on a server, with the process app (or toolkit) it belongs to, as the
 * server's deployment list shows it.
 */
public class ProcessAppDeployment implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The project fields describe the process app or toolkit the snapshot belongs to; the toolkit
     * flag tells which.
     */
    private ID<POType.Project> projectId;
    private String projectName;
    private String projectShortName;
    private boolean toolkit;
    /**
     * A java.sql.Timestamp kept as the given reference; the setter does not copy it.
     */
    private Timestamp projectLastModified;
    /**
     * The user's id and name are stored separately; the name is not resolved from the id in this
     * class.
     */
    private ID<POType.User> projectLastModifiedByUserId;
    private String projectLastModifiedByUserName;
    private ID<POType.Deployment> deploymentId;
    private Timestamp deploymentCreatedOn;
    /**
     * A primitive count, so it reads 0 until set rather than null.
     */
    private long deploymentInstanceCount;
    /**
     * Snapshot and server ids identify the deployed snapshot and its target server; only the
     * snapshot also has a name here.
     */
    private ID<POType.Snapshot> snapshotId;
    private String snapshotName;
    private ID<POType.Server> serverId;

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> projectId)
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

    public boolean isToolkit()
    {
        return toolkit;
    }

    public void setToolkit(boolean toolkit)
    {
        this.toolkit = toolkit;
    }

    public Timestamp getProjectLastModified()
    {
        return projectLastModified;
    }

    public void setProjectLastModified(Timestamp projectLastModified)
    {
        this.projectLastModified = projectLastModified;
    }

    public ID<POType.User> getProjectLastModifiedByUserId()
    {
        return projectLastModifiedByUserId;
    }

    public void setProjectLastModifiedByUserId(ID<POType.User> projectLastModifiedByUserId)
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

    public ID<POType.Deployment> getDeploymentId()
    {
        return deploymentId;
    }

    public void setDeploymentId(ID<POType.Deployment> deploymentId)
    {
        this.deploymentId = deploymentId;
    }

    public Timestamp getDeploymentCreatedOn()
    {
        return deploymentCreatedOn;
    }

    public void setDeploymentCreatedOn(Timestamp deploymentCreatedOn)
    {
        this.deploymentCreatedOn = deploymentCreatedOn;
    }

    public long getDeploymentInstanceCount()
    {
        return deploymentInstanceCount;
    }

    public void setDeploymentInstanceCount(long deploymentInstanceCount)
    {
        this.deploymentInstanceCount = deploymentInstanceCount;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public String getSnapshotName()
    {
        return snapshotName;
    }

    public void setSnapshotName(String snapshotName)
    {
        this.snapshotName = snapshotName;
    }

    public ID<POType.Server> getServerId()
    {
        return serverId;
    }

    public void setServerId(ID<POType.Server> serverId)
    {
        this.serverId = serverId;
    }
}
