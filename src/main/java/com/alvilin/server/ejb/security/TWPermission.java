package com.alvilin.server.ejb.security;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A permission on an object: read, write, update or administration.
 */
public final class TWPermission implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final TWPermission READ = new TWPermission("R");
    public static final TWPermission WRITE = new TWPermission("W");
    public static final TWPermission UPDATE = new TWPermission("U");
    public static final TWPermission ADMINISTRATION = new TWPermission("A");

    private static final TWPermission[] ALL = {READ, WRITE, UPDATE, ADMINISTRATION};

    private final String code;

    private TWPermission(String code)
    {
        this.code = code;
    }

    /** The permission's one-letter form, as stored. */
    public String getCode()
    {
        return code;
    }

    public static TWPermission fromCode(String code)
    {
        for (TWPermission permission : ALL)
        {
            if (permission.code.equals(code))
            {
                return permission;
            }
        }
        throw new IllegalArgumentException("Unknown permission " + code);
    }

    private Object readResolve() throws ObjectStreamException
    {
        return fromCode(code);
    }

    public String toString()
    {
        return code;
    }
}
