/*
 * Carries one group's id, internal name and display name as a plain bean; every field stays at its
 * default (0 or null) until its setter is called, and nothing checks or links the three values.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A group as the portal's pages show it: id, name and display name.
 */
public class Group implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long groupID;
    private String groupName;
    private String displayName;

    public long getGroupID()
    {
        return groupID;
    }

    public void setGroupID(long groupID)
    {
        this.groupID = groupID;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
}
