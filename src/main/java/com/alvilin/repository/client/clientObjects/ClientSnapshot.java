/*
 * A mutable data holder for one snapshot and the list of deployments it has. The eleven-argument
 * constructor stores each value as given. favorite and the deployment list are not arguments, so a
 * new snapshot starts unfavorited with an empty list. Deployments are added one at a time through
 * addDeployedTo or replaced wholesale through setDeployedTo, and both share the list by reference.
 */
package com.alvilin.repository.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientDeployment;
import com.alvilin.gwtcommon.client.clientObjects.Favoritable;
import java.util.ArrayList;
import java.util.List;

/**
 * A snapshot of a workspace, with the servers it is deployed to.
 */
public class ClientSnapshot extends AbstractClientObject implements Archivable, Favoritable
{
    private String id;
    private long userId;
    private String createdByUserName;
    private String name;
    /**
     * String id of the workspace this snapshot was taken from, matching the string ids
     * ClientBranch uses.
     */
    private String branchId;
    private long createdOn;
    private String description;
    private boolean releasable;
    private boolean archived;
    /**
     * A plain count stored as given. Nothing here bounds it or changes it apart from
     * setErrorCounter.
     */
    private int errorCounter;
    private boolean active;
    private boolean favorite;
    /**
     * Initialized here so both constructors start with an empty, non-null list.
     */
    private List<ClientDeployment> deployedTo = new ArrayList<ClientDeployment>();

    /**
     * Leaves strings null, numbers 0, flags false and deployedTo as an empty list.
     */
    public ClientSnapshot()
    {
    }

    public ClientSnapshot(String id, long userId, String createdByUserName, String name, String branchId, long createdOn, String description, boolean releasable, boolean archived, int errorCounter, boolean active)
    {
        this.id = id;
        this.userId = userId;
        this.createdByUserName = createdByUserName;
        this.name = name;
        this.branchId = branchId;
        this.createdOn = createdOn;
        this.description = description;
        this.releasable = releasable;
        this.archived = archived;
        this.errorCounter = errorCounter;
        this.active = active;
    }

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

    public String getCreatedByUserName()
    {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName)
    {
        this.createdByUserName = createdByUserName;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getBranchId()
    {
        return branchId;
    }

    public void setBranchId(String branchId)
    {
        this.branchId = branchId;
    }

    public long getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(long createdOn)
    {
        this.createdOn = createdOn;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isReleasable()
    {
        return releasable;
    }

    public void setReleasable(boolean releasable)
    {
        this.releasable = releasable;
    }

    public boolean isArchived()
    {
        return archived;
    }

    public void setArchived(boolean archived)
    {
        this.archived = archived;
    }

    public int getErrorCounter()
    {
        return errorCounter;
    }

    public void setErrorCounter(int errorCounter)
    {
        this.errorCounter = errorCounter;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }

    /**
     * Returns the live list, so changes made through it change this snapshot.
     */
    public List<ClientDeployment> getDeployedTo()
    {
        return deployedTo;
    }

    /**
     * Keeps the passed list itself. Passing null here makes a later addDeployedTo throw
     * NullPointerException.
     */
    public void setDeployedTo(List<ClientDeployment> deployedTo)
    {
        this.deployedTo = deployedTo;
    }

    /**
     * Appends without checking for duplicates or null, so the same deployment added twice appears
     * twice. For example, two calls with one deployment give a list of size 2.
     */
    public void addDeployedTo(ClientDeployment deployment)
    {
        deployedTo.add(deployment);
    }

}
