package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.collections.LRUCache;

import java.util.List;
import java.util.Map;

/**
 * The active toolkit dependencies of a versioning context. A snapshot's dependencies never change,
 * so they are remembered (the least recently used give way); a branch tip's are read each time.
 * One instance is shared through the Registry. Its callers take no checked exception: a failed
 * read leaves as an AlraNoRuntimeException.
 */
public class ContextDependenciesLookup
{
    private final Map<VersioningContext, List<ProjectDependency>> snapshotDependencies = LRUCache.createCache(1000);

    public List<ProjectDependency> lookup(VersioningContext context)
    {
        try
        {
            if (context.isTip())
            {
                return ProjectDependencyFactory.getInstance().findActive(context);
            }
            List<ProjectDependency> dependencies = snapshotDependencies.get(context);
            if (dependencies == null)
            {
                dependencies = ProjectDependencyFactory.getInstance().findActive(context);
                snapshotDependencies.put(context, dependencies);
            }
            return dependencies;
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException(e.getMessage(), e);
        }
    }
}
