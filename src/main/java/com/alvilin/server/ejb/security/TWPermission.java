package com.alvilin.server.ejb.security;

/**
 * A permission on an object: read, write, update or administration.
 */
public enum TWPermission
{
    READ("R"), WRITE("W"), UPDATE("U"), ADMINISTRATION("A");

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
        for (TWPermission permission : values())
        {
            if (permission.code.equals(code))
            {
                return permission;
            }
        }
        throw new IllegalArgumentException("Unknown permission " + code);
    }

    public String toString()
    {
        return code;
    }
}
