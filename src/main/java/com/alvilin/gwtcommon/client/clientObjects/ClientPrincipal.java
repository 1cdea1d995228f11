/*
 * Holds one user or group, as the consoles list it for some object, with the permissions it has
 * there. The type field decides isUser. The name field serves both as the login name and as the
 * fallback display name. Permissions build up through addProjectPermission on a list that starts
 * empty.
 */
package com.alvilin.gwtcommon.client.clientObjects;

import java.util.ArrayList;
import java.util.List;

/**
 * A user or a group, with the permissions it holds on the object it is listed for.
 */
public class ClientPrincipal extends AbstractClientObject
{
    private Type type;
    private String id;
    private String name;
    private String fullName;
    private String description;
    private int memberCount;
    private boolean readOnly;
    private String teamManagerGroupId;
    private String teamManagerGroupName;
    /**
     * Starts empty, so addProjectPermission works on an object built with any constructor; after
     * setPermissions(null) that call throws NullPointerException.
     */
    private List<ClientPermission> permissions = new ArrayList<ClientPermission>();

    public ClientPrincipal()
    {
    }

    /**
     * Leaves memberCount at 0, readOnly false and both team manager fields null.
     */
    public ClientPrincipal(Type type, String id, String name, String fullName, String description)
    {
        this.type = type;
        this.id = id;
        this.name = name;
        this.fullName = fullName;
        this.description = description;
    }

    /**
     * Both team manager fields stay null; set them through their setters.
     */
    public ClientPrincipal(Type type, String id, String name, String fullName, String description, int memberCount, boolean readOnly)
    {
        this.type = type;
        this.id = id;
        this.name = name;
        this.fullName = fullName;
        this.description = description;
        this.memberCount = memberCount;
        this.readOnly = readOnly;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getMemberCount()
    {
        return memberCount;
    }

    public void setMemberCount(int memberCount)
    {
        this.memberCount = memberCount;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public String getTeamManagerGroupId()
    {
        return teamManagerGroupId;
    }

    public void setTeamManagerGroupId(String teamManagerGroupId)
    {
        this.teamManagerGroupId = teamManagerGroupId;
    }

    public String getTeamManagerGroupName()
    {
        return teamManagerGroupName;
    }

    public void setTeamManagerGroupName(String teamManagerGroupName)
    {
        this.teamManagerGroupName = teamManagerGroupName;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this principal.
     */
    public List<ClientPermission> getPermissions()
    {
        return permissions;
    }

    /**
     * Keeps the list given rather than a copy of it.
     */
    public void setPermissions(List<ClientPermission> permissions)
    {
        this.permissions = permissions;
    }

    /**
     * A principal whose type is null or GROUP is not a user.
     */
    public boolean isUser()
    {
        return type == Type.USER;
    }

    /** The login name. */
    public String getUserName()
    {
        // Returns the same field as getName.
        return name;
    }

    /** The full name where there is one, else the name. */
    public String getListDisplayName()
    {
        // A null or empty fullName falls back to name: with fullName "" and name "admin" the
        // result is "admin".
        return fullName == null || fullName.length() == 0 ? name : fullName;
    }

    public void addProjectPermission(ClientPermission permission)
    {
        // Appends with no check, so the same permission can appear twice.
        permissions.add(permission);
    }

    public enum Type
    {
        USER, GROUP
    }

}
