/*
 * Holds a snapshot's content in memory as hash maps. Version summaries are indexed by type and
 * then by id, metadata by an (id, key) pair, and references both by Reference and by UUID.
 * Dependencies are indexed both by source id and by target id. The public constructor builds these
 * indexes from flat lists, and concreteCopyOf builds them from another AbstractSnapshotContext
 * through its map getters. The getters hand out the live maps, so the code in
 * AbstractSnapshotContext that uses them reads and changes this context's own state.
 */
package com.alvilin.server.ejb.persistence.versioning;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.WithUUID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A snapshot's content held in full, in plain maps.
 */
public class ConcreteSnapshotContext extends AbstractSnapshotContext {

    /**
     * A two-level index from type to id to summary. If the constructor gets two summaries with the
     * same type and id, the later one replaces the earlier.
     */
    private final Map<WithUUID, Map<ID, POVersionSummary>> poVersionSummaries = CollectionsFactory.newHashMap();
    private final Map<Pair<ID, String>, String> poMetadata;
    private final Map<Reference, POReference> poReferences = CollectionsFactory.newHashMap();
    /**
     * The map keyed by Reference is built from this map's values, so the two must be changed
     * together to stay in step.
     */
    private final Map<TWUUID, POReference> poReferencesByUUID;
    private final Map<ID, Collection<PODependency>> dependsOn = CollectionsFactory.newHashMap();
    private final Map<ID, Collection<PODependency>> dependents = CollectionsFactory.newHashMap();

    public ConcreteSnapshotContext(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, long seqNum,
            List<POVersionSummary> summaries, Map<Pair<ID, String>, String> metadata,
            Map<TWUUID, POReference> referencesByUUID, Collection<PODependency> dependencies) {
        super(branchId, snapshotId, seqNum);
        // Summaries are grouped by type, and each type's inner map is made when the first summary
        // of that type arrives; summaries of types A, A and B give two inner maps.
        for (POVersionSummary summary : summaries) {
            Map<ID, POVersionSummary> byId = poVersionSummaries.get(summary.getType());
            if (byId == null) {
                byId = CollectionsFactory.newHashMap();
                poVersionSummaries.put(summary.getType(), byId);
            }
            byId.put(summary.getId(), summary);
        }
        poMetadata = CollectionsFactory.newHashMap(metadata);
        poReferencesByUUID = CollectionsFactory.newHashMap(referencesByUUID);
        // Each reference is also indexed under its getRef; if two UUIDs map to the same ref,
        // whichever comes later in the map's iteration wins.
        for (POReference reference : referencesByUUID.values()) {
            poReferences.put(reference.getRef(), reference);
        }
        // Each dependency is added twice, under its source id in dependsOn and under its target's
        // id in dependents, so lookups work in both directions.
        for (PODependency dependency : dependencies) {
            add(dependsOn, dependency.getSourceId(), dependency);
            add(dependents, Reference.getTargetId(dependency.getTargetReference()), dependency);
        }
    }

    private ConcreteSnapshotContext(AbstractSnapshotContext copyFrom) {
        super(copyFrom.getBranchId(), copyFrom.getSnapshotId(), copyFrom.getEventSequence());
        // Each type gets a new inner map, but the dependency collections below are copied into the
        // new maps by reference, so those collections are shared with the source context.
        for (Map.Entry<WithUUID, Map<ID, POVersionSummary>> entry : copyFrom.getPOVersionSummariesMap().entrySet()) {
            poVersionSummaries.put(entry.getKey(), CollectionsFactory.newHashMap(entry.getValue()));
        }
        poMetadata = CollectionsFactory.newHashMap(copyFrom.getPOMetadataMap());
        poReferences.putAll(copyFrom.getPOReferenceMap());
        poReferencesByUUID = CollectionsFactory.newHashMap(copyFrom.getPOReferenceByUUIDMap());
        dependsOn.putAll(copyFrom.getDependsOnMap());
        dependents.putAll(copyFrom.getDependentsMap());
    }

    /** A concrete context with the same content as the given one. */
    public static ConcreteSnapshotContext concreteCopyOf(AbstractSnapshotContext context) {
        return new ConcreteSnapshotContext(context);
    }

    /**
     * Creates the key's list on first use and then appends, so duplicate dependencies are kept,
     * not merged.
     */
    private static void add(Map<ID, Collection<PODependency>> map, ID key, PODependency dependency) {
        Collection<PODependency> list = map.get(key);
        if (list == null) {
            list = CollectionsFactory.newArrayList();
            map.put(key, list);
        }
        list.add(dependency);
    }

    @Override
    Map<WithUUID, Map<ID, POVersionSummary>> getPOVersionSummariesMap() {
        // The live map, not a copy; changes made through it change this context.
        return poVersionSummaries;
    }

    @Override
    Map<ID, Collection<PODependency>> getDependsOnMap() {
        return dependsOn;
    }

    @Override
    Map<ID, Collection<PODependency>> getDependentsMap() {
        return dependents;
    }

    @Override
    Map<Pair<ID, String>, String> getPOMetadataMap() {
        return poMetadata;
    }

    @Override
    Map<Reference, POReference> getPOReferenceMap() {
        return poReferences;
    }

    @Override
    Map<TWUUID, POReference> getPOReferenceByUUIDMap() {
        return poReferencesByUUID;
    }
}
