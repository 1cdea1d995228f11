/*
 * Pairs an id with the versioning context it was found in, as Reference.resolve and resolveQuietly
 * build it after following a reference's dependency path. Equality and hash use both parts, so one
 * id found in two contexts gives two unequal values.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;

/** An id together with the versioning context in which it was found. */
public final class ResolvedID<T extends POType> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final VersioningContext versioningContext;
    private final ID<T> id;

    public ResolvedID(VersioningContext versioningContext, ID<T> id)
    {
        this.versioningContext = versioningContext;
        this.id = id;
    }

    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }

    public ID<T> getId()
    {
        return id;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ResolvedID))
        {
            return false;
        }
        ResolvedID<?> other = (ResolvedID<?>) obj;
        // The class is final, so instanceof here accepts only ResolvedID itself, and equality
        // stays symmetric.
        return versioningContext.equals(other.versioningContext) && id.equals(other.id);
    }

    @Override
    public int hashCode()
    {
        return 31 * versioningContext.hashCode() + id.hashCode();
    }

    @Override
    public String toString()
    {
        return VersioningContext.toExternalString(versioningContext) + ":" + id;
    }
}
