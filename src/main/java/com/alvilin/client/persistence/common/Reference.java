package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoRuntimeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Points at an object relative to a context: follow the dependency path from the context, then
 * take the target id in the snapshot reached. A local reference has the empty path.
 */
public class Reference<T extends POType> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final String SEPARATOR = "/";

    private final DependencyPath dependencyPath;
    private final ID<T> targetId;

    public Reference(DependencyPath dependencyPath, ID<T> targetId)
    {
        this.dependencyPath = dependencyPath;
        this.targetId = targetId;
    }

    public DependencyPath getDependencyPath()
    {
        return dependencyPath;
    }

    public static <T extends POType> ID<T> getTargetId(Reference<T> reference)
    {
        return reference == null ? null : reference.targetId;
    }

    public static <T extends POType> Reference<T> getLocalReference(ID<T> id)
    {
        return id == null ? null : new Reference<T>(DependencyPath.EMPTY_PATH, id);
    }

    public static boolean isLocal(Reference<?> reference)
    {
        return reference.dependencyPath.isEmpty();
    }

    /** The reference as seen from the context that reaches the reference's context through prefix. */
    public static <T extends POType> Reference<T> prepend(DependencyPath prefix, Reference<T> reference)
    {
        if (reference == null)
        {
            return null;
        }
        return new Reference<T>(DependencyPath.combine(prefix, reference.dependencyPath), reference.targetId);
    }

    /** Follows the path from context; throws when a dependency on the path is not found. */
    public static <T extends POType> ResolvedID<T> resolve(VersioningContext context, Reference<T> reference)
    {
        return reference == null ? null : new ResolvedID<T>(resolve(context, reference.dependencyPath), reference.targetId);
    }

    /** The context that the path leads to from context; throws when a dependency on the path is not found. */
    public static VersioningContext resolve(VersioningContext context, DependencyPath path)
    {
        VersioningContext target = resolveQuietly(context, path);
        if (target == null)
        {
            throw new BrokenReferenceException("Cannot follow dependency path " + path + " from " + context);
        }
        return target;
    }

    /** Like resolve, but gives null when a dependency on the path is not found. */
    public static VersioningContext resolveQuietly(VersioningContext context, DependencyPath path)
    {
        VersioningContext current = context;
        for (ID<POType.ProjectDependency> dependencyId : path.getPath())
        {
            current = VersioningContext.getDependencyTarget(VersioningContext.toSnapshot(current), dependencyId);
            if (current == null)
            {
                return null;
            }
        }
        return current;
    }

    /** Like resolve, but gives null when a dependency on the path is not found. */
    public static <T extends POType> ResolvedID<T> resolveQuietly(VersioningContext context, Reference<T> reference)
    {
        if (reference == null)
        {
            return null;
        }
        VersioningContext target = resolveQuietly(context, reference.dependencyPath);
        return target == null ? null : new ResolvedID<T>(target, reference.targetId);
    }

    /** The dependency ids and the target id in external form, separated by "/". */
    public static String toExternalString(Reference<?> reference)
    {
        if (reference == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (ID<?> id : reference.dependencyPath.getPath())
        {
            sb.append(ID.toExternalString(id)).append(SEPARATOR);
        }
        return sb.append(ID.toExternalString(reference.targetId)).toString();
    }

    public static <T extends POType> Reference<T> fromExternalString(String externalString)
    {
        if (externalString == null)
        {
            return null;
        }
        String[] parts = externalString.split(SEPARATOR, -1);
        List<ID> path = new ArrayList<ID>(parts.length - 1);
        for (int i = 0; i < parts.length - 1; i++)
        {
            path.add(POType.ProjectDependency.cast(ID.fromExternalString(parts[i])));
        }
        ID<T> target = ID.fromExternalString(parts[parts.length - 1]);
        return new Reference<T>(path.isEmpty() ? DependencyPath.EMPTY_PATH : new DependencyPath(path), target);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || obj.getClass() != getClass())
        {
            return false;
        }
        Reference<?> other = (Reference<?>) obj;
        return dependencyPath.equals(other.dependencyPath) && targetId.equals(other.targetId);
    }

    @Override
    public int hashCode()
    {
        return 31 * dependencyPath.hashCode() + targetId.hashCode();
    }

    @Override
    public String toString()
    {
        return toExternalString(this);
    }
}
