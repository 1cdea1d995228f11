/*
 * A plain data holder for one workspace, built either empty and filled by setters or in one step
 * through the thirteen-argument constructor, whose parameters map one to one onto the fields.
 * Branch and project ids are strings while user ids are longs. Each user id is paired with a
 * matching user-name field.
 */
package com.alvilin.repository.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

/**
 * A workspace (branch) of a process app.
 */
public class ClientBranch extends AbstractClientObject implements Archivable
{
    private String id;
    private long userId;
    private String userName;
    private String name;
    private String description;
    private String projectId;
    /**
     * createdOn and lastModified are kept as raw long values; nothing here converts or checks
     * them.
     */
    private long createdOn;
    private long lastModified;
    /**
     * The user who last changed the branch, paired with lastModifiedByUserName. userId and
     * userName form a separate pair.
     */
    private long lastModifiedByUserId;
    private String lastModifiedByUserName;
    private boolean archived;
    /**
     * Boxed, so it can be null, unlike the other timestamps. Nothing keeps it in step with
     * archived, so a branch may be archived with archivedOn null, or the reverse.
     */
    private Long archivedOn;
    private boolean isDefault;

    /**
     * Leaves every field at its default: null strings, zero ids and times, false flags and a null
     * archivedOn.
     */
    public ClientBranch()
    {
    }

    /**
     * Arguments are stored as given, in declaration order, with no null or range checks.
     */
    public ClientBranch(String id, long userId, String userName, String name, String description, String projectId, long createdOn, long lastModified, long lastModifiedByUserId, String lastModifiedByUserName, boolean archived, Long archivedOn, boolean isDefault)
    {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.name = name;
        this.description = description;
        this.projectId = projectId;
        this.createdOn = createdOn;
        this.lastModified = lastModified;
        this.lastModifiedByUserId = lastModifiedByUserId;
        this.lastModifiedByUserName = lastModifiedByUserName;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.isDefault = isDefault;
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

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    public long getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(long createdOn)
    {
        this.createdOn = createdOn;
    }

    public long getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(long lastModified)
    {
        this.lastModified = lastModified;
    }

    public long getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(long lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }

    public String getLastModifiedByUserName()
    {
        return lastModifiedByUserName;
    }

    public void setLastModifiedByUserName(String lastModifiedByUserName)
    {
        this.lastModifiedByUserName = lastModifiedByUserName;
    }

    public boolean isArchived()
    {
        return archived;
    }

    public void setArchived(boolean archived)
    {
        this.archived = archived;
    }

    public Long getArchivedOn()
    {
        return archivedOn;
    }

    public void setArchivedOn(Long archivedOn)
    {
        this.archivedOn = archivedOn;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    /**
     * Named setDefault rather than setIsDefault so it pairs with isDefault() as a bean property
     * called default.
     */
    public void setDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }


}
