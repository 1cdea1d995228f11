/*
 * Carries one participant group of a snapshot as getRoleBindings builds it: the group's external
 * id, the participant's name as the group name, the group's direct members and their count, and
 * whether the participant is dynamic. The same object goes back to refreshParticipantGroupMembers,
 * which needs id and groupId unchanged.
 */
package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import java.util.ArrayList;
import java.util.List;

/**
 * A participant group of a snapshot (a role) with its members, the number of its members and tasks, and the items that use it. As a query, its id names the snapshot.
 */
public class ClientRoleBindingEntry extends AbstractClientObject
{
    /**
     * External id of the snapshot, not of the group; every entry of one snapshot shares it.
     */
    private String id;
    private String groupId;
    private String groupName;
    private List<ClientPrincipal> members = new ArrayList<ClientPrincipal>();
    /**
     * Set to the size of members when the entry is built; it is not kept in step if members
     * changes afterwards.
     */
    private int numberMembers;
    private int numberTasks;
    /**
     * Starts empty and non-null; ViewAllRolesPopup shows each of its strings as a label.
     */
    private List<String> whereUsed = new ArrayList<String>();
    /**
     * getRoleBindings sets dynamicGroup and staticGroup as opposites: dynamic for a participant of
     * definition type 2, static for any other type, a null type included.
     */
    private boolean dynamicGroup;
    private boolean staticGroup;

    public ClientRoleBindingEntry()
    {
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public List<ClientPrincipal> getMembers()
    {
        return members;
    }

    public void setMembers(List<ClientPrincipal> members)
    {
        this.members = members;
    }

    public int getNumberMembers()
    {
        return numberMembers;
    }

    public void setNumberMembers(int numberMembers)
    {
        this.numberMembers = numberMembers;
    }

    public int getNumberTasks()
    {
        return numberTasks;
    }

    public void setNumberTasks(int numberTasks)
    {
        this.numberTasks = numberTasks;
    }

    public List<String> getWhereUsed()
    {
        return whereUsed;
    }

    public void setWhereUsed(List<String> whereUsed)
    {
        this.whereUsed = whereUsed;
    }

    public boolean isDynamicGroup()
    {
        return dynamicGroup;
    }

    public void setDynamicGroup(boolean dynamicGroup)
    {
        this.dynamicGroup = dynamicGroup;
    }

    public boolean isStaticGroup()
    {
        return staticGroup;
    }

    public void setStaticGroup(boolean staticGroup)
    {
        this.staticGroup = staticGroup;
    }


}
