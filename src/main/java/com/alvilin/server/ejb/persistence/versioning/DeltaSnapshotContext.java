/*
 * Builds a snapshot context out of delta maps layered over a concrete context. If the predecessor
 * is itself a delta context, the constructor combines each incoming delta map with the
 * predecessor's through DeltaMap.add and inherits its concrete base. Otherwise the predecessor is
 * taken as the concrete base and the incoming maps are used directly. makeFrom pulls the maps from
 * a mutable context and first checks that every summary type has a delta map. The base class reads
 * the combined maps through the Map-typed getters, and the DeltaMap-typed getters feed the next
 * delta built on this one.
 */
package com.alvilin.server.ejb.persistence.versioning;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.DeltaMap;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.Snapshot;
import com.alvilin.client.persistence.common.POType.WithUUID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;

import java.util.Collection;
import java.util.Map;

public class DeltaSnapshotContext extends AbstractSnapshotContext {

    /**
     * Because a delta built on another delta takes its predecessor's base, this field stays the
     * concrete context under the whole chain.
     */
    private final ConcreteSnapshotContext previousConcreteContext;

    /**
     * Holds one delta map per object type; the base class sees these as plain maps through
     * getPOVersionSummariesMap.
     */
    private final Map<WithUUID, DeltaMap<ID, POVersionSummary>> poVersionSummaries;
    private final DeltaMap<ID, Collection<PODependency>> dependsOn;
    private final DeltaMap<ID, Collection<PODependency>> dependents;
    private final DeltaMap<Pair<ID, String>, String> poMetadata;

    private final DeltaMap<Reference, POReference> poReferences;
    private final DeltaMap<TWUUID, POReference> poReferencesByUUID;

    public static DeltaSnapshotContext makeFrom(MutableSnapshotContextImpl copyFrom) {
        // The assert only runs when assertions are enabled, so the same check is repeated as an if
        // that always applies: every type with summaries must have a delta map.
        assert copyFrom.getPOVersionSummariesDeltaMap().keySet().containsAll(copyFrom.getPOVersionSummariesMap().keySet());
        if (!copyFrom.getPOVersionSummariesDeltaMap().keySet().containsAll(copyFrom.getPOVersionSummariesMap().keySet())) {
            throw new IllegalStateException();
        }

        return new DeltaSnapshotContext(copyFrom.getBranchId(), copyFrom.getSnapshotId(), copyFrom.getEventSequence(), 
                copyFrom.getPOVersionSummariesDeltaMap(),
                copyFrom.getPOMetadataDeltaMap(),
                copyFrom.getPOReferenceDeltaMap(),
                copyFrom.getPOReferenceByUUIDDeltaMap(),              
                copyFrom.getDependsOnDeltaMap(),
                copyFrom.getDependentsDeltaMap(), 
                copyFrom.getPreviousContext());
    }

    /**
     * NOTE never call this directly, instead call makeFrom() above which takes a mutable context and does
     * the sanity checking
     */
    @SuppressWarnings("unchecked")
    public DeltaSnapshotContext(ID<POType.Branch> branchId, ID<Snapshot> snapshotId, EventSequence eventSequence,
            Map<WithUUID, DeltaMap<ID, POVersionSummary>> poVersionSummariesDeltaMap, DeltaMap<Pair<ID,String>,String> poMetadataDeltaMap,
            DeltaMap<Reference, POReference> poReferenceDeltaMap, DeltaMap<TWUUID, POReference> poReferenceByUUIDDeltaMap,
            DeltaMap<ID, Collection<PODependency>> dependsOnDeltaMap, DeltaMap<ID, Collection<PODependency>> dependentsDeltaMap,
            AbstractSnapshotContext previousContext) {
        // The event sequence is taken as given, not derived from the predecessor.
        super(branchId, snapshotId, eventSequence);
        Map<WithUUID, DeltaMap<ID, POVersionSummary>> poSnapshotsDeltas = poVersionSummariesDeltaMap;
        DeltaMap<Pair<ID, String>, String> poMetadataDeltas = poMetadataDeltaMap;
        DeltaMap<Reference, POReference> poReferenceDeltas = poReferenceDeltaMap;
        DeltaMap<TWUUID, POReference> poReferenceByUUIDDeltas = poReferenceByUUIDDeltaMap;
        DeltaMap<ID, Collection<PODependency>> dependenciesDeltas = dependsOnDeltaMap;
        DeltaMap<ID, Collection<PODependency>> dependentsDeltas = dependentsDeltaMap;

        // When stacking on another delta, each map is combined with the predecessor's through
        // DeltaMap.add, and the predecessor's concrete base is reused.
        if (previousContext instanceof DeltaSnapshotContext) {
            DeltaSnapshotContext previousDeltaContext = (DeltaSnapshotContext) previousContext;
            previousConcreteContext = previousDeltaContext.getPreviousConcreteContext();
            poVersionSummaries = CollectionsFactory.newHashMap();
            // For each type, a missing earlier map means the new one is used, and a new map with
            // no changes means the earlier one is reused. Otherwise the two are combined. Only
            // types present in the new deltas are carried into the result.
            for (Map.Entry<POType.WithUUID, DeltaMap<ID, POVersionSummary>> entry : poSnapshotsDeltas.entrySet()) {
                POType.WithUUID key = entry.getKey();
                DeltaMap<ID, POVersionSummary> newDeltaMap = entry.getValue();
                DeltaMap<ID, POVersionSummary> oldDeltaMap = previousDeltaContext.getPOVersionSummariesDeltaMap().get(key);
                if (oldDeltaMap == null) {
                    poVersionSummaries.put(key, newDeltaMap);
                } else if (!newDeltaMap.hasChanges()) {
                    poVersionSummaries.put(key, oldDeltaMap);
                } else {
                    poVersionSummaries.put(key, oldDeltaMap.add(entry.getValue()));
                }

            }
            poMetadata = previousDeltaContext.getPOMetadataDeltaMap().add(poMetadataDeltas);
            poReferences = previousDeltaContext.getPOReferenceDeltaMap().add(poReferenceDeltas);
            poReferencesByUUID = previousDeltaContext.getPOReferenceByUUIDDeltaMap().add(poReferenceByUUIDDeltas);
            dependsOn = previousDeltaContext.getDependsOnDeltaMap().add(dependenciesDeltas);
            dependents = previousDeltaContext.getDependentsDeltaMap().add(dependentsDeltas);
        } else {
            // A predecessor that is not a delta context must be a ConcreteSnapshotContext, or this
            // cast throws ClassCastException; the given delta maps are then used as they are.
            previousConcreteContext = (ConcreteSnapshotContext) previousContext;

            poVersionSummaries = poSnapshotsDeltas;
            poMetadata = poMetadataDeltas;
            poReferences = poReferenceDeltas;
            poReferencesByUUID = poReferenceByUUIDDeltas;
            dependsOn = dependenciesDeltas;
            dependents = dependentsDeltas;
        }
    }

    @Override
    Map<WithUUID, Map<ID, POVersionSummary>> getPOVersionSummariesMap() {
        // The cast goes through a raw Map because, under Java generics, a map with DeltaMap values
        // is not a subtype of a map with Map values.
        return (Map<WithUUID, Map<ID, POVersionSummary>>) (Map) poVersionSummaries;
    }

    @Override
    Map<Pair<ID, String>, String> getPOMetadataMap() {
        return poMetadata;
    }

    @Override
    Map<Reference, POReference> getPOReferenceMap() {
        return poReferences;
    }

    /**
     * The DeltaMap-typed getters return the same objects as the Map-typed overrides, and the
     * constructor uses them when a later delta is combined with this one.
     */
    DeltaMap<Reference, POReference> getPOReferenceDeltaMap() {
        return poReferences;
    }

    Map<WithUUID, DeltaMap<ID, POVersionSummary>> getPOVersionSummariesDeltaMap() {
        return poVersionSummaries;
    }

    DeltaMap<Pair<ID, String>, String> getPOMetadataDeltaMap() {
        return poMetadata;
    }

    @Override
    Map<ID, Collection<PODependency>> getDependentsMap() {
        return dependents;
    }

    DeltaMap<ID, Collection<PODependency>> getDependentsDeltaMap() {
        return dependents;
    }

    @Override
    Map<TWUUID, POReference> getPOReferenceByUUIDMap() {
        return poReferencesByUUID;
    }

    DeltaMap<TWUUID, POReference> getPOReferenceByUUIDDeltaMap() {
        return poReferencesByUUID;
    }

    @Override
    Map<ID, Collection<PODependency>> getDependsOnMap() {
        return dependsOn;
    }

    DeltaMap<ID, Collection<PODependency>> getDependsOnDeltaMap() {
        return dependsOn;
    }

    public ConcreteSnapshotContext getPreviousConcreteContext() {
        return previousConcreteContext;
    }

}
