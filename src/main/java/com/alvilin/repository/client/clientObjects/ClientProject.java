/*
 * A mutable data holder for one process app or toolkit, together with the permissions the current
 * user holds on it. The fourteen-argument constructor copies its values straight into the fields,
 * except that the long lastModified becomes a Date. favorite, duplicateShortName and the
 * permission list are not constructor arguments and are set afterwards. The permission list starts
 * empty and is handed out and replaced by reference, so callers share it with this object.
 */
package com.alvilin.repository.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.Favoritable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A process app or toolkit as the repository console shows it, with the current user's permissions on it.
 */
public class ClientProject extends AbstractClientObject implements Archivable, Favoritable, HasPermissions<ClientProject>
{
    private String id;
    private long userId;
    private String userName;
    private String name;
    private String description;
    private String shortName;
    private long createdOn;
    /**
     * Stored as a Date while createdOn stays a long, so the two times need different handling by
     * readers.
     */
    private Date lastModified;
    private long lastModifiedByUserId;
    private String lastModifiedByUserName;
    /**
     * sharedLibrary, archived, branchesEnabled and immutable come only from the constructor or
     * their setters. Nothing here ties one flag to another.
     */
    private boolean sharedLibrary;
    private boolean archived;
    private boolean branchesEnabled;
    private boolean immutable;
    private boolean favorite;
    /**
     * Starts false in both constructors; only setDuplicateShortName changes it.
     */
    private boolean duplicateShortName;
    /**
     * Initialized here so both constructors start with an empty list rather than null. Only
     * setPermissions can make it null.
     */
    private List<ClientPermission> permissions = new ArrayList<ClientPermission>();

    /**
     * Leaves strings and lastModified null, numbers 0, flags false, and permissions as the empty
     * list from its initializer.
     */
    public ClientProject()
    {
    }

    public ClientProject(String id, long userId, String userName, String name, String description, String shortName, long createdOn, long lastModified, long lastModifiedByUserId, String lastModifiedByUserName, boolean sharedLibrary, boolean archived, boolean branchesEnabled, boolean immutable)
    {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.name = name;
        this.description = description;
        this.shortName = shortName;
        this.createdOn = createdOn;
        // Reads the long as milliseconds since 1 January 1970 UTC, as java.util.Date does. For
        // example, 0 gives that instant itself and 86400000 gives one day later.
        this.lastModified = new Date(lastModified);
        this.lastModifiedByUserId = lastModifiedByUserId;
        this.lastModifiedByUserName = lastModifiedByUserName;
        this.sharedLibrary = sharedLibrary;
        this.archived = archived;
        this.branchesEnabled = branchesEnabled;
        this.immutable = immutable;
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

    public String getShortName()
    {
        return shortName;
    }

    public void setShortName(String shortName)
    {
        this.shortName = shortName;
    }

    public long getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(long createdOn)
    {
        this.createdOn = createdOn;
    }

    public Date getLastModified()
    {
        return lastModified;
    }

    /**
     * Stores the given Date reference, so a later change to that Date object shows here too.
     */
    public void setLastModified(Date lastModified)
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

    public boolean isSharedLibrary()
    {
        return sharedLibrary;
    }

    public void setSharedLibrary(boolean sharedLibrary)
    {
        this.sharedLibrary = sharedLibrary;
    }

    public boolean isArchived()
    {
        return archived;
    }

    public void setArchived(boolean archived)
    {
        this.archived = archived;
    }

    public boolean isBranchesEnabled()
    {
        return branchesEnabled;
    }

    public void setBranchesEnabled(boolean branchesEnabled)
    {
        this.branchesEnabled = branchesEnabled;
    }

    public boolean isImmutable()
    {
        return immutable;
    }

    public void setImmutable(boolean immutable)
    {
        this.immutable = immutable;
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }

    public boolean isDuplicateShortName()
    {
        return duplicateShortName;
    }

    public void setDuplicateShortName(boolean duplicateShortName)
    {
        this.duplicateShortName = duplicateShortName;
    }

    /**
     * Returns the live list, so adding or removing a permission through it changes this project.
     */
    public List<ClientPermission> getPermissions()
    {
        return permissions;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes the caller makes to it show here.
     */
    public void setPermissions(List<ClientPermission> permissions)
    {
        this.permissions = permissions;
    }


}
