package com.alvilin.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.UUID;

/**
 * A globally unique id, kept in its string form. Two TWUUIDs are equal when their strings are.
 */
public final class TWUUID implements Serializable, Comparable<TWUUID>
{
    private final String value;

    private TWUUID(String value)
    {
        this.value = value;
    }

    public static TWUUID newUUID()
    {
        return new TWUUID(UUID.randomUUID().toString());
    }

    /**
     * A new id of the given type, made from a fresh UUID.
     */
    public static <T extends POType.WithUUID<T>> ID<T> newID(T type)
    {
        return ID.get(type, newUUID());
    }

    /**
     * The inverse of {@link #toString()}; null stays null.
     */
    public static TWUUID fromString(String value)
    {
        return value == null ? null : new TWUUID(value);
    }

    public String toString()
    {
        return value;
    }

    public boolean equals(Object o)
    {
        return o instanceof TWUUID && value.equals(((TWUUID) o).value);
    }

    public int hashCode()
    {
        return value.hashCode();
    }

    public int compareTo(TWUUID o)
    {
        return value.compareTo(o.value);
    }
}
