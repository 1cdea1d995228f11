package com.alvilin.core.routing;

import java.io.Serializable;

/**
 * Where a task is routed: the address a participant resolves to.
 */
public class Address implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final boolean toGroup;
    private final String name;

    /**
     * The address a participant names: "ROLE:" or "GROUP:" and a group's name for a group,
     * "USER:" and a user's name or a name alone for a user.
     */
    public Address(String address)
    {
        String upper = address.toUpperCase();
        toGroup = upper.startsWith("ROLE:") || upper.startsWith("GROUP:");
        int colon = address.indexOf(':');
        name = toGroup || upper.startsWith("USER:") ? address.substring(colon + 1).trim() : address;
    }

    public static Address toUser(String userName)
    {
        return new Address("USER:" + userName);
    }

    public static Address toGroup(String groupName)
    {
        return new Address("GROUP:" + groupName);
    }

    public boolean isToGroup()
    {
        return toGroup;
    }

    public boolean isToUser()
    {
        return !toGroup;
    }

    public String getName()
    {
        return name;
    }

    /** The address in the form the constructor reads: "GROUP:" or "USER:" and the name. */
    public String toString()
    {
        return (toGroup ? "GROUP:" : "USER:") + name;
    }
}
