/*
 * Identity of a permission holder, shared by user and group principals: an id and a name, both
 * fixed at construction, with equality resting on the concrete class and the id.
 */
package com.alvilin.core.security;

import com.alvilin.client.persistence.common.ID;

import java.io.Serializable;

/**
 * A user or a group to which permissions are granted: its id and name.
 */
public abstract class TWPrincipal implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID<?> id;
    private final String name;

    protected TWPrincipal(ID<?> id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public ID<?> getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The name plays no part, and a user and a group with equal ids stay unequal because their
     * classes differ.
     */
    public boolean equals(Object other)
    {
        return other != null && other.getClass() == getClass() && id.equals(((TWPrincipal) other).id);
    }

    public int hashCode()
    {
        return id.hashCode();
    }
}
