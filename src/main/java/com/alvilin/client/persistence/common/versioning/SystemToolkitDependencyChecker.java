/*
 * Walks active project dependencies depth first from the given context, following each target
 * snapshot as a new snapshot context. One visited set and one map from system project to the first
 * snapshot met for it are shared by the whole walk. The walk ends with true at the first system
 * project seen with a second, different snapshot, and with false once every reachable snapshot has
 * been seen.
 */
package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds whether a context, directly or through its toolkit dependencies, depends on more than one
 * snapshot of the same system toolkit.
 */
public final class SystemToolkitDependencyChecker
{
    private SystemToolkitDependencyChecker()
    {
    }

    /**
     * Each call starts with an empty map and set, so no state carries over between checks.
     */
    public static boolean detectMismatchedSystemToolkitDependencies(VersioningContext context) throws AlraNoException
    {
        return detect(context, new HashMap<ID<POType.Project>, ID<POType.Snapshot>>(), new HashSet<ID<POType.Snapshot>>());
    }

    private static boolean detect(VersioningContext context, Map<ID<POType.Project>, ID<POType.Snapshot>> systemSnapshots,
        Set<ID<POType.Snapshot>> visited) throws AlraNoException
    {
        for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findActive(context))
        {
            ID<POType.Snapshot> targetSnapshotId = dependency.getTargetSnapshotId();
            // Each snapshot is examined only once, which also ends cycles. A repeat adds nothing,
            // since its project was already recorded with this same snapshot.
            if (!visited.add(targetSnapshotId))
            {
                continue;
            }
            // A failed lookup here or on the next line throws AlraNoException, which ends the
            // whole walk.
            Snapshot target = SnapshotFactory.getInstance().findByPrimaryKey(targetSnapshotId);
            Project project = ProjectFactory.getInstance().findByPrimaryKey(target.getProjectId());
            if (project.getIsSystem())
            {
                // put returns the snapshot recorded earlier for the project. For example, if S1
                // was stored first and S2 of the same project comes next, put returns S1, which
                // differs from S2, so the answer is true.
                ID<POType.Snapshot> known = systemSnapshots.put(project.getProjectId(), targetSnapshotId);
                if (known != null && !known.equals(targetSnapshotId))
                {
                    return true;
                }
            }
            if (detect(VersioningContext.forSnapshot(targetSnapshotId), systemSnapshots, visited))
            {
                return true;
            }
        }
        return false;
    }
}
