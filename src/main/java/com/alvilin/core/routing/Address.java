package com.alvilin.core.routing;

import java.io.Serializable;

/**
 * Where a task is routed: the address a participant resolves to.
 */
public class Address implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final boolean toGroup;
    /** The address's kind as written: USER, GROUP, ROLE (a group too) or PG (a participant's name). */
    private final String type;
    private final String name;

    /**
     * The address a participant names: "ROLE:" or "GROUP:" and a group's name for a group,
     * "PG:" and a participant's name, "USER:" and a user's name or a name alone for a user.
     */
    public Address(String address)
    {
        int colon = address.indexOf(':');
        String prefix = colon < 0 ? "" : address.substring(0, colon).trim().toUpperCase();
        type = prefix.equals("ROLE") || prefix.equals("GROUP") || prefix.equals("PG") ? prefix : "USER";
        toGroup = type.equals("ROLE") || type.equals("GROUP");
        name = type.equals("USER") && !prefix.equals("USER") ? address : address.substring(colon + 1).trim();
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

    /** The address in the form the constructor reads: its kind and the name. */
    public String toString()
    {
        return type + ":" + name;
    }
}
