package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.util.Collection;

/**
 * The dependencies between library items as a versioning context holds them: those on an item
 * (from the items that use it) and those of an item (on the items it uses).
 */
public class DependencyHelper
{
    public static <T extends POType> Collection<PODependency> getDependencies(VersioningContext context, final ID<T> targetId) throws AlraNoException
    {
        return VersionedAccess.get().readAccess(context, new AlraNoCallable<Collection<PODependency>, AlraNoException>()
        {
            public Collection<PODependency> call() throws AlraNoException
            {
                return VersionedAccess.get().getThreadSnapshotContext().getDependents(targetId);
            }
        });
    }

    /** The dependencies on the item, through any dependency path, of the items the context holds. */
    public static Collection<PODependency> getAllDependencies(VersioningContext context, final ID targetId) throws AlraNoException
    {
        return VersionedAccess.get().readAccess(context, new AlraNoCallable<Collection<PODependency>, AlraNoException>()
        {
            public Collection<PODependency> call() throws AlraNoException
            {
                return VersionedAccess.get().getThreadSnapshotContext().getAllDependents(targetId);
            }
        });
    }

    public static Collection<PODependency> getDependsOn(VersioningContext context, final ID sourceId) throws AlraNoException
    {
        return VersionedAccess.get().readAccess(context, new AlraNoCallable<Collection<PODependency>, AlraNoException>()
        {
            public Collection<PODependency> call() throws AlraNoException
            {
                return VersionedAccess.get().getThreadSnapshotContext().getDependsOn(sourceId);
            }
        });
    }
}
