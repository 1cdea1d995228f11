package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.util.Collections;

/**
 * Finds library items by name across the dependencies of a versioning context.
 */
public final class ReferenceHelper
{
    private ReferenceHelper()
    {
    }

    /**
     * The reference, through the context's dependency on the system toolkit, to the toolkit's item
     * of that type and name; null when there is no such dependency or item.
     */
    public static <T extends POType.WithUUID<T>> Reference<T> findSystemDataByName(VersioningContext context, T type, String name)
        throws AlraNoException
    {
        for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findActive(context))
        {
            if (dependency.getIsSystem())
            {
                AbstractPO<T> item = PersistenceServicesDelegateFactory.getInstance().newInstance().findSingleByFilter(
                    VersioningContext.forSnapshot(dependency.getTargetSnapshotId()), type, new FindByNameFilter(name));
                if (item != null)
                {
                    return new Reference<T>(new DependencyPath(Collections.singletonList(dependency.getId())), item.getId());
                }
            }
        }
        return null;
    }

    /** Visits a context with the dependency path that reaches it from the start. */
    public interface ContextPredicate
    {
        /** True when the search may stop. */
        boolean visit(DependencyPath path, VersioningContext context);
    }

    public static void breadthFirstVisit(VersioningContext root, ContextPredicate predicate)
    {
        breadthFirstVisit(root, predicate, false);
    }

    /**
     * Visits the context, then the targets of its active dependencies level by level, until the
     * predicate accepts one; with finishLevel the rest of that level is still visited.
     */
    public static void breadthFirstVisit(VersioningContext root, ContextPredicate predicate, boolean finishLevel)
    {
        com.alvilin.client.persistence.ContextDependenciesLookup lookup = (com.alvilin.client.persistence.ContextDependenciesLookup)
            com.alvilin.core.Registry.getInstance().getObject(com.alvilin.client.PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
        java.util.List<DependencyPath> paths = Collections.singletonList(DependencyPath.EMPTY_PATH);
        java.util.List<VersioningContext> contexts = Collections.singletonList(root);
        while (!contexts.isEmpty())
        {
            boolean found = false;
            java.util.List<DependencyPath> nextPaths = new java.util.ArrayList<DependencyPath>();
            java.util.List<VersioningContext> nextContexts = new java.util.ArrayList<VersioningContext>();
            for (int i = 0; i < contexts.size(); i++)
            {
                if (predicate.visit(paths.get(i), contexts.get(i)))
                {
                    if (!finishLevel)
                    {
                        return;
                    }
                    found = true;
                }
                try
                {
                    for (ProjectDependency dependency : lookup.lookup(contexts.get(i)))
                    {
                        nextPaths.add(DependencyPath.combine(paths.get(i), dependency.getId()));
                        nextContexts.add(VersioningContext.forSnapshot(dependency.getTargetSnapshotId()));
                    }
                }
                catch (AlraNoException e)
                {
                    throw com.alvilin.core.AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
            if (found)
            {
                return;
            }
            paths = nextPaths;
            contexts = nextContexts;
        }
    }
}
