package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.security.TWPermission;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The permissions one user or one group holds on an object (the rows of LSW_ACL_ENTRY for that
 * principal); either the user id or the group id is set.
 */
public class TWAclEntry implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.User> userId;
    private final ID<POType.UserGroup> groupId;
    private final Set<TWPermission> permissions = new HashSet<TWPermission>();
    private ID objectId;

    public TWAclEntry(ID<POType.User> userId, ID<POType.UserGroup> groupId)
    {
        this.userId = userId;
        this.groupId = groupId;
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public ID<POType.UserGroup> getGroupId()
    {
        return groupId;
    }

    /** The object the entry is on, where the entry was read with it. */
    public ID getObjectId()
    {
        return objectId;
    }

    public void setObjectId(ID objectId)
    {
        this.objectId = objectId;
    }

    public Set<TWPermission> permissions()
    {
        return permissions;
    }

    /** Whether the entry grants the permission; administration holds the others, write holds read. */
    public boolean checkPermission(TWPermission permission)
    {
        return permissions.contains(permission) || permissions.contains(TWPermission.ADMINISTRATION)
            || (permission == TWPermission.READ && permissions.contains(TWPermission.WRITE));
    }
}
