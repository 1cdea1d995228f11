package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.WithUUID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The content of one snapshot of a branch as versioned access reads it (see VersionedAccess): the
 * version of each object, the objects' metadata, references and dependencies.
 */
public interface SnapshotContext
{
    ID<POType.Snapshot> getSnapshotId();

    ID<POType.Branch> getBranchId();

    Collection<POType.WithUUID> getPOTypes();

    Collection<POVersionSummary> getPOVersionSummaries(POType.WithUUID type);

    /** The version of the object with that id that the snapshot holds, or null. */
    <T extends WithUUID<T>> POVersionSummary<T> getPOVersionSummary(ID<T> id);

    /** The versions of those of the ids that the snapshot holds. */
    Map<ID, POVersionSummary> getPOVersionSummaries(Collection<ID> ids);

    String getPOMetadata(ID id, String key);

    Map<String, String> getAllPOMetadata(ID id);

    /** The dependencies on the object from objects of this snapshot. */
    Collection<PODependency> getDependents(ID targetId);

    Collection<PODependency> getAllDependents(ID targetId);

    Collection<PODependency> getDependsOn(ID sourceId);

    <T extends WithUUID<T>> Reference<T> getReference(T type, TWUUID referenceId);

    <T extends WithUUID<T>> POReference<T> getPOReference(Reference<T> ref);

    /** The ids of the objects whose root is the object with that id. */
    Set<ID> getObjectTree(ID id);
}
