/*
 * Carries one deployment between server and console as a serializable bean. GWT RPC rebuilds it
 * through the no-argument constructor. Its own id serves as the AbstractClientObject id.
 */
package com.alvilin.gwtcommon.client.clientObjects;

/**
 * One deployment of a snapshot to a server, with its number of instances.
 */
public class ClientDeployment extends AbstractClientObject
{
    private String id;
    private long userId;
    private String userName;
    private long createdOn;
    private String snapshotId;
    private String serverId;
    private int instances;

    /**
     * GWT RPC needs this no-argument constructor to rebuild the object; every field keeps its
     * default (null, 0) until it is set.
     */
    public ClientDeployment()
    {
    }

    /**
     * Sets every field but instances, which stays 0 until setInstances is called.
     */
    public ClientDeployment(String id, long userId, String userName, long createdOn, String snapshotId, String serverId)
    {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.createdOn = createdOn;
        this.snapshotId = snapshotId;
        this.serverId = serverId;
    }

    /**
     * Returns the deployment's own id, not snapshotId or serverId.
     */
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public long getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(long createdOn)
    {
        this.createdOn = createdOn;
    }

    public String getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public String getServerId()
    {
        return serverId;
    }

    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    public int getInstances()
    {
        return instances;
    }

    /**
     * Stores the count as given, with no range check.
     */
    public void setInstances(int instances)
    {
        this.instances = instances;
    }


}
