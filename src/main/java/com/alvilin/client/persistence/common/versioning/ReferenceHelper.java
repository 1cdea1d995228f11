package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.TWUUID;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandlerFactory;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds library items by name across the dependencies of a versioning context, carries references
 * from one context into another, and orders items by their local dependencies.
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

    /**
     * The reference from the context to its item of that type and name or, when it holds none, to
     * the nearest such item among its dependencies (level by level); null when there is none.
     */
    public static <T extends POType<T>> Reference<T> findByName(VersioningContext context, final T type, final String name)
    {
        final List<Reference<T>> found = CollectionsFactory.newArrayList();
        breadthFirstVisit(context, new ContextPredicate()
        {
            public boolean visit(DependencyPath path, VersioningContext visited)
            {
                try
                {
                    AbstractPO<T> item = PersistenceServicesDelegateFactory.getInstance().newInstance().findSingleByFilter(
                        visited, type, new FindByNameFilter(name));
                    if (item != null)
                    {
                        found.add(new Reference<T>(path, item.getId()));
                    }
                }
                catch (AlraNoException e)
                {
                    throw com.alvilin.core.AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
                return !found.isEmpty();
            }
        });
        return found.isEmpty() ? null : found.get(0);
    }

    /** The variable type of that name, as findByName finds it. */
    public static Reference<POType.TWClass> getClassByName(VersioningContext context, String name)
    {
        return findByName(context, POType.TWClass, name);
    }

    /** The process (BPD) of that name, as findByName finds it. */
    public static Reference<POType.BPD> getBPDByName(VersioningContext context, String name)
    {
        return findByName(context, POType.BPD, name);
    }

    /** The service of that name, as findByName finds it. */
    public static Reference<POType.TWProcess> getServiceByName(VersioningContext context, String name)
    {
        return findByName(context, POType.TWProcess, name);
    }

    /** The exposed process value of that name, as findByName finds it. */
    public static Reference<POType.Epv> getEpvByName(VersioningContext context, String name)
    {
        return findByName(context, POType.Epv, name);
    }

    /** The resource bundle group of that name, as findByName finds it. */
    public static Reference<POType.ResourceBundleGroup> getResourceBundleGroupByName(VersioningContext context, String name)
    {
        return findByName(context, POType.ResourceBundleGroup, name);
    }

    /** The layout of that name, as findByName finds it. */
    public static Reference<POType.Layout> getLayoutByName(VersioningContext context, String name)
    {
        return findByName(context, POType.Layout, name);
    }

    /** The participant of that name, as findByName finds it. */
    public static Reference<POType.Participant> getParticipantByName(VersioningContext context, String name)
    {
        return findByName(context, POType.Participant, name);
    }

    /**
     * The reference from the context to the item of that id, held by the context itself or, when
     * it holds none, by the nearest of its dependencies (level by level); null when there is none.
     */
    public static <T extends POType<T>> Reference<T> breadthFirstIdSearch(VersioningContext context, final ID<T> id)
    {
        final List<Reference<T>> found = CollectionsFactory.newArrayList();
        breadthFirstVisit(context, new ContextPredicate()
        {
            public boolean visit(DependencyPath path, VersioningContext visited)
            {
                try
                {
                    if (PersistenceServicesDelegateFactory.getInstance().newInstance().findQuietlyByPrimaryKey(visited, id) != null)
                    {
                        found.add(new Reference<T>(path, id));
                    }
                }
                catch (AlraNoException e)
                {
                    throw com.alvilin.core.AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
                return !found.isEmpty();
            }
        });
        return found.isEmpty() ? null : found.get(0);
    }

    /** The references from the context to every library item of that type it or its dependencies (at any level) hold. */
    public static <T extends POType<T>> List<Reference<T>> getReferencesByType(VersioningContext context, final T type)
    {
        final List<Reference<T>> found = CollectionsFactory.newArrayList();
        breadthFirstVisit(context, new ContextPredicate()
        {
            public boolean visit(DependencyPath path, VersioningContext visited)
            {
                try
                {
                    for (TWTreeElement<T> element : LibraryHandlerFactory.getInstance().getLibraryElements(visited, type))
                    {
                        found.add(new Reference<T>(path, element.getId()));
                    }
                }
                catch (AlraNoException e)
                {
                    throw com.alvilin.core.AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
                return false;
            }
        });
        return found;
    }

    /** Visits a library item with the dependency path that reaches its context from the start. */
    public interface ElementPredicate<T extends POType<T>>
    {
        /** True when the item is the one sought. */
        boolean visit(DependencyPath path, TWTreeElement<T> element);
    }

    /**
     * The reference from the context to the first library item of that type the predicate
     * accepts, searching the context, then its dependencies level by level; null when none is.
     */
    public static <T extends POType<T>> Reference<T> breadthFirstSearch(VersioningContext context, final T type, final ElementPredicate<T> predicate)
    {
        final List<Reference<T>> found = CollectionsFactory.newArrayList();
        breadthFirstVisit(context, new ContextPredicate()
        {
            public boolean visit(DependencyPath path, VersioningContext visited)
            {
                try
                {
                    for (TWTreeElement<T> element : LibraryHandlerFactory.getInstance().getLibraryElements(visited, type))
                    {
                        element.setVersioningContext(visited);
                        if (predicate.visit(path, element))
                        {
                            found.add(new Reference<T>(path, element.getId()));
                            return true;
                        }
                    }
                }
                catch (AlraNoException e)
                {
                    throw com.alvilin.core.AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
                return false;
            }
        });
        return found.isEmpty() ? null : found.get(0);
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
                for (ProjectDependency dependency : lookup.lookup(contexts.get(i)))
                {
                    nextPaths.add(DependencyPath.combine(paths.get(i), dependency.getId()));
                    nextContexts.add(VersioningContext.forSnapshot(dependency.getTargetSnapshotId()));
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

    /**
     * How the references of dependencies held in the source context read in the destination.
     * References that updatedReferences already maps, and local ones (the source's own items), are
     * left alone. Any other reference leads through its dependency path to a snapshot: when the
     * destination reaches that same snapshot through its dependencies, the reference takes that
     * path; otherwise, with forceUseAll, a new dependency of the destination on the snapshot
     * (not yet saved, one for each snapshot) carries it, and without, it stays unmapped.
     *
     * @return the new dependencies by the context they target, and the old references with the new
     */
    public static Pair<Map<VersioningContext, ProjectDependency>, Map<Reference, Reference>> getUpdatedReferences(
        VersioningContext srcContext, VersioningContext destContext, List<PODependency> dependencies,
        Map<Reference, Reference> updatedReferences, boolean forceUseAll) throws AlraNoException
    {
        Map<VersioningContext, ProjectDependency> newDependencies = CollectionsFactory.newHashMap();
        Map<Reference, Reference> references = CollectionsFactory.newHashMap();
        Map<ID<POType.Snapshot>, DependencyPath> pathsBySnapshot = CollectionsFactory.newHashMap();
        for (PODependency dependency : dependencies)
        {
            Reference ref = dependency.getTargetReference();
            if (Reference.isLocal(ref) || updatedReferences.containsKey(ref) || references.containsKey(ref))
            {
                continue;
            }
            VersioningContext target = Reference.resolveQuietly(srcContext, ref.getDependencyPath());
            if (target == null)
            {
                continue;
            }
            final ID<POType.Snapshot> targetSnapshotId = VersioningContext.toSnapshot(target).getSnapshotId();
            DependencyPath path = pathsBySnapshot.get(targetSnapshotId);
            if (path == null)
            {
                final DependencyPath[] found = new DependencyPath[1];
                breadthFirstVisit(destContext, new ContextPredicate()
                {
                    public boolean visit(DependencyPath path, VersioningContext context)
                    {
                        if (context.getType() == VersioningContext.Type.Snapshot && targetSnapshotId.equals(context.getSnapshotId()))
                        {
                            found[0] = path;
                            return true;
                        }
                        return false;
                    }
                });
                path = found[0];
                if (path == null && forceUseAll)
                {
                    ProjectDependency projectDependency = createDependency(targetSnapshotId);
                    newDependencies.put(VersioningContext.forSnapshot(targetSnapshotId), projectDependency);
                    path = new DependencyPath(Collections.singletonList(projectDependency.getId()));
                }
                if (path == null)
                {
                    continue;
                }
                pathsBySnapshot.put(targetSnapshotId, path);
            }
            references.put(ref, new Reference(path, Reference.getTargetId(ref)));
        }
        return new Pair<Map<VersioningContext, ProjectDependency>, Map<Reference, Reference>>(newDependencies, references);
    }

    /**
     * How the references of the dependencies read in the destination, where it reaches their
     * snapshots already (no new dependency is made); a failure to read a snapshot is unchecked.
     */
    public static Map<Reference, Reference> getUpdatedReferences(VersioningContext srcContext, VersioningContext destContext,
        List<PODependency> dependencies)
    {
        try
        {
            return getUpdatedReferences(srcContext, destContext, dependencies, Collections.<Reference, Reference>emptyMap(), false).getSecond();
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** A new dependency on the snapshot, named and flagged as system data like the target project. */
    private static ProjectDependency createDependency(ID<POType.Snapshot> targetSnapshotId) throws AlraNoException
    {
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(targetSnapshotId, false);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
        ProjectDependency dependency = ProjectDependencyFactory.getInstance().createProjectDependency();
        dependency.setId(TWUUID.newID(POType.ProjectDependency));
        dependency.setTargetSnapshot(snapshot);
        dependency.setName(project.getShortName());
        dependency.setIsSystem(project.isSystemData());
        return dependency;
    }

    /**
     * Orders the items so that each comes after the items it depends on (dependency targets that
     * are not keys are outside the set and ignored). Items on a dependency cycle cannot be so
     * ordered: they go into cyclic, the others into sortedAcyclic.
     */
    public static void sortDependencies(Map<ID, Set<ID>> dependencies, List<ID> sortedAcyclic, Set<ID> cyclic)
    {
        Map<ID, Integer> index = CollectionsFactory.newHashMap();
        Map<ID, Integer> lowLink = CollectionsFactory.newHashMap();
        List<ID> stack = CollectionsFactory.newArrayList();
        for (ID id : dependencies.keySet())
        {
            if (!index.containsKey(id))
            {
                visitComponent(id, dependencies, index, lowLink, stack, sortedAcyclic, cyclic);
            }
        }
    }

    /**
     * Tarjan's search for strongly connected components: a component is complete only after every
     * component it depends on, so completing them in turn gives the dependency order.
     */
    private static void visitComponent(ID id, Map<ID, Set<ID>> dependencies, Map<ID, Integer> index, Map<ID, Integer> lowLink,
        List<ID> stack, List<ID> sortedAcyclic, Set<ID> cyclic)
    {
        index.put(id, index.size());
        lowLink.put(id, index.get(id));
        stack.add(id);
        boolean selfDependent = false;
        for (ID target : dependencies.get(id))
        {
            if (!dependencies.containsKey(target))
            {
                continue;
            }
            if (target.equals(id))
            {
                selfDependent = true;
            }
            else if (!index.containsKey(target))
            {
                visitComponent(target, dependencies, index, lowLink, stack, sortedAcyclic, cyclic);
                lowLink.put(id, Math.min(lowLink.get(id), lowLink.get(target)));
            }
            else if (stack.contains(target))
            {
                lowLink.put(id, Math.min(lowLink.get(id), index.get(target)));
            }
        }
        if (lowLink.get(id).equals(index.get(id)))
        {
            List<ID> component = stack.subList(stack.lastIndexOf(id), stack.size());
            if (component.size() == 1 && !selfDependent)
            {
                sortedAcyclic.add(id);
            }
            else
            {
                cyclic.addAll(component);
            }
            component.clear();
        }
    }
}
