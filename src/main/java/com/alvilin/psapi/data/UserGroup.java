package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A group (a role) as the portal-facing API gives it: id, name and the name it is shown under.
 */
public class UserGroup implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final long userGroupId;
    private final String name;
    private final String displayName;

    public UserGroup(long userGroupId, String name, String displayName)
    {
        this.userGroupId = userGroupId;
        this.name = name;
        this.displayName = displayName;
    }

    public Long getUserGroupId()
    {
        return userGroupId;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
