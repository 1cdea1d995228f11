package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chain of project dependencies that leads from a context to the snapshot a reference points
 * into, outermost first. The empty path stays in the context itself.
 */
public final class DependencyPath implements Serializable, Iterable<ID<POType.ProjectDependency>>
{
    private static final long serialVersionUID = 1L;

    public static final DependencyPath EMPTY_PATH = new DependencyPath(Collections.<ID>emptyList());

    private final List<ID<POType.ProjectDependency>> path;

    @SuppressWarnings("unchecked")
    public DependencyPath(List<? extends ID> path)
    {
        this.path = Collections.unmodifiableList(new ArrayList<ID<POType.ProjectDependency>>((List) path));
    }

    /** The dependency ids, outermost first. */
    public List<ID<POType.ProjectDependency>> getPath()
    {
        return path;
    }

    /** The number of dependencies on the path. */
    /** The dependencies of the path, in order. */
    public java.util.Iterator<ID<POType.ProjectDependency>> iterator()
    {
        return getPath().iterator();
    }

    public int length()
    {
        return path.size();
    }

    public boolean isEmpty()
    {
        return path.isEmpty();
    }

    /** The path that follows first, then the dependency. */
    public static DependencyPath combine(DependencyPath first, ID<POType.ProjectDependency> dependencyId)
    {
        return combine(first, new DependencyPath(java.util.Collections.singletonList(dependencyId)));
    }

    /** The path that follows first, then second. */
    public static DependencyPath combine(DependencyPath first, DependencyPath second)
    {
        if (first.isEmpty())
        {
            return second;
        }
        if (second.isEmpty())
        {
            return first;
        }
        List<ID> combined = new ArrayList<ID>(first.path);
        combined.addAll(second.path);
        return new DependencyPath(combined);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof DependencyPath && path.equals(((DependencyPath) obj).path);
    }

    @Override
    public int hashCode()
    {
        return path.hashCode();
    }

    @Override
    public String toString()
    {
        return path.toString();
    }
}
