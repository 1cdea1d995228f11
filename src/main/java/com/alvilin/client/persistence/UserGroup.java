package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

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

    /**
     * The id of the branch (tip group) or snapshot that a participant group's name holds
     * ("PG-" + that id + "-" + the participant's id, as ParticipantGroupsCore names them); null
     * for another name.
     */
    private static String getContextUUIDFromGroupName(String name)
    {
        if (name == null || !name.startsWith("PG-") || name.length() < 3 + 36 + 2 || name.charAt(3 + 36) != '-')
            return null;
        return name.substring(3, 3 + 36);
    }

    /** Whether the group's name is that of a participant group of a branch tip. */
    public static boolean isTipContextFromGroupName(String name) throws AlraNoException
    {
        String uuid = getContextUUIDFromGroupName(name);
        return uuid != null && BranchFactory.getInstance().findQuietlyByPrimaryKey(ID.get(POType.Branch, uuid)) != null;
    }

    /**
     * The snapshot context a participant group's name holds: the branch's current tip snapshot for a
     * tip group, else the snapshot; null for another name.
     */
    public static VersioningContext getRootContextFromGroupName(String name) throws AlraNoException
    {
        String uuid = getContextUUIDFromGroupName(name);
        if (uuid == null)
            return null;
        if (isTipContextFromGroupName(name))
            return VersioningContext.forLatestSnapshot(ID.get(POType.Branch, uuid), true);
        return VersioningContext.forSnapshot(ID.get(POType.Snapshot, uuid));
    }
}
