package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * A group of users (a row of LSW_USR_GRP_XREF). The group type tells where it comes from:
 * 0 a security role of the user registry, 2 a temporary group, 3 an internal group, 4 a dynamic group.
 */
public class UserGroup extends AbstractPO<POType.UserGroup> implements UnversionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    /** The kinds of group, by their group type number. */
    public enum UserGroupType { SECURITY, PARTICIPANT, TEMPORARY, INTERNAL, DYNAMIC }

    private String groupName;
    private String displayName;
    private String description;
    private Integer groupType;
    private int groupState;
    private ID<POType.UserGroup> parentGroupId;

    @Override
    public POType.UserGroup getPOType()
    {
        return POType.UserGroup;
    }

    public ID<POType.UserGroup> getGroupId()
    {
        return getId();
    }

    public void setGroupId(ID<POType.UserGroup> groupId)
    {
        setId(groupId);
    }

    public String getName()
    {
        return groupName;
    }

    public void setName(String name)
    {
        this.groupName = name;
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

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Integer getGroupType()
    {
        return groupType;
    }

    public void setGroupType(Integer groupType)
    {
        this.groupType = groupType;
    }

    /** The group type as a kind; null when the type is not set or unknown. */
    public UserGroupType getUserGroupType()
    {
        return groupType == null || groupType < 0 || groupType >= UserGroupType.values().length ? null : UserGroupType.values()[groupType];
    }

    public int getGroupState()
    {
        return groupState;
    }

    public void setGroupState(int groupState)
    {
        this.groupState = groupState;
    }

    public ID<POType.UserGroup> getParentGroupId()
    {
        return parentGroupId;
    }

    public void setParentGroupId(ID<POType.UserGroup> parentGroupId)
    {
        this.parentGroupId = parentGroupId;
    }

    public String toString()
    {
        return "UserGroup[" + getId() + " " + groupName + "]";
    }
}
