/*
 * Holds the read side of a versioned snapshot: a branch id, a snapshot id and an event sequence,
 * plus six maps that subclasses supply through abstract getters. Each query reads those maps on
 * every call, so results follow whatever the subclass currently returns. Version summaries are
 * grouped by object type and then by id. Dependencies are indexed both by source and by target,
 * and references are indexed both by reference and by UUID. Name-clash resolution, metadata
 * lookups, object-tree collection and a consistency check all work over these same maps.
 */
package com.alvilin.server.ejb.persistence.versioning;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.ObjectNotFoundException;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.WithUUID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class AbstractSnapshotContext implements SnapshotContext {

    private final ID<POType.Branch> branchId;
    private final ID<POType.Snapshot> snapshotId;
    private final EventSequence eventSequence;

    /**
     * The outer key is an object type and the inner map goes from id to that object's version
     * summary; validateInternalState requires each inner id to have the outer type.
     */
    abstract Map<POType.WithUUID, Map<ID, POVersionSummary>> getPOVersionSummariesMap();

    abstract Map<ID, Collection<PODependency>> getDependsOnMap();

    /**
     * Keyed by target id; validateInternalState requires every entry's source to exist and its
     * target reference to be local.
     */
    abstract Map<ID, Collection<PODependency>> getDependentsMap();

    /**
     * Keyed by (object id, metadata key) pairs, so gathering all metadata of one object needs a
     * full scan.
     */
    abstract Map<Pair<ID, String>, String> getPOMetadataMap();

    abstract Map<Reference, POReference> getPOReferenceMap();

    /**
     * Second index over the references, keyed by UUID; validateInternalState requires it to be the
     * same size as the reference-keyed map.
     */
    abstract Map<TWUUID, POReference> getPOReferenceByUUIDMap();

    protected AbstractSnapshotContext(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, EventSequence eventSequence) {
        this.branchId = branchId;
        this.snapshotId = snapshotId;
        this.eventSequence = eventSequence;
    }

    protected AbstractSnapshotContext(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, long seqNum) {
        this.branchId = branchId;
        this.snapshotId = snapshotId;
        // Derives a sequence spanning 256 numbers past the start, e.g. seqNum 1000 gives an
        // EventSequence of 1000 and 1256.
        this.eventSequence = new EventSequence(seqNum, seqNum + 256L);
    }

    @Override
    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    @Override
    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    @Override
    public Collection<POType.WithUUID> getPOTypes() {
        // Returns the key set itself, not a copy.
        return getPOVersionSummariesMap().keySet();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<POVersionSummary> getPOVersionSummaries(POType.WithUUID type) {
        Map<ID, POVersionSummary> snapshots = getPOVersionSummariesMap().get(type);
        // An unknown type yields an empty set rather than null.
        if (snapshots == null) {
            return Collections.<POVersionSummary> emptySet();
        } else {
            return snapshots.values();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends WithUUID<T>> POVersionSummary<T> getPOVersionSummary(ID<T> id) {
        Map<ID, POVersionSummary> snapshots = getPOVersionSummariesMap().get(id.getType());
        if (snapshots == null) {
            // Unlike the collection overload, this returns null both for an unknown type and for
            // an id missing from its type's map.
            return null;
        } else {
            return snapshots.get(id);
        }
    }

    @Override
    public String getPOMetadata(ID id, String key) {
        return getPOMetadataMap().get(new Pair(id, key));
    }

    @Override
    public Map<ID, POVersionSummary> getPOVersionSummaries(Collection<ID> ids) {
        Map<ID, POVersionSummary> selected = CollectionsFactory.newHashMapToFit(ids.size());
        // Ids are grouped by type so each type's inner map is fetched once. The cast below throws
        // ClassCastException for an id whose type is not a WithUUID type. Ids with no summary are
        // left out, so the result can be smaller than the input.
        Map<POType, List<ID>> idsByType = CollectionsFactory.buildMapOfLists(ids, ID.getTypeFunction);
        for (Entry<POType, List<ID>> entry : idsByType.entrySet()) {
            POType.WithUUID type = (POType.WithUUID) entry.getKey();
            List<ID> typeIds = entry.getValue();

            Map<ID, POVersionSummary> snapshots = getPOVersionSummariesMap().get(type);
            if (snapshots != null) {
                for (ID id : typeIds) {
                    POVersionSummary versionSummary = snapshots.get(id);
                    if (versionSummary != null) {
                        selected.put(id, versionSummary);
                    }
                }
            }
        }
        return selected;
    }

    @Override
    public Collection<PODependency> getDependents(ID targetId) {
        Collection<PODependency> rc = getDependentsMap().get(targetId);
        if (rc == null) {
            // A target with no dependents yields an empty set, never null.
            rc = Collections.emptySet();
        }
        return rc;
    }

    @Override
    public Collection<PODependency> getAllDependents(ID targetId) {
        Collection<PODependency> rc = CollectionsFactory.newHashSet();
        // Scans every dependency held in the dependsOn map instead of reading the dependents map.
        // This also finds entries whose target reference resolves to targetId but which are absent
        // from the dependents index. Cost grows with the total number of dependencies.
        for (Collection<PODependency> poDependencies : getDependsOnMap().values()) {
            for (PODependency poDependency : poDependencies) {
                if (targetId.equals(Reference.getTargetId(poDependency.getTargetReference()))) {
                    rc.add(poDependency);
                }
            }

        }
        return rc;
    }

    /** The dependencies of the objects of this snapshot that go through a dependency path, i.e. out of it. */
    public Collection<PODependency> getAllExternalPODependencies() {
        Collection<PODependency> rc = CollectionsFactory.newHashSet();
        for (Collection<PODependency> poDependencies : getDependsOnMap().values()) {
            for (PODependency poDependency : poDependencies) {
                if (!Reference.isLocal(poDependency.getTargetReference())) {
                    rc.add(poDependency);
                }
            }
        }
        return rc;
    }

    @Override
    public Collection<PODependency> getDependsOn(ID sourceId) {
        Collection<PODependency> rc = getDependsOnMap().get(sourceId);
        if (rc == null) {
            rc = Collections.emptySet();
        }
        return rc;
    }

    @Override
    public <T extends WithUUID<T>> Reference<T> getReference(T type, TWUUID referenceId) {
        // A null UUID returns null, while a UUID with no entry throws ObjectNotFoundException; a
        // found reference is cast to the requested type.
        if (referenceId == null) {
            return null;
        }
        POReference poRef = getPOReferenceByUUIDMap().get(referenceId);
        if (poRef == null) {
            throw new ObjectNotFoundException("POReference with id " + referenceId);
        }
        return type.cast(poRef.getRef());
    }

    @Override
    public <T extends WithUUID<T>> POReference<T> getPOReference(Reference<T> ref) {
        return getPOReferenceMap().get(ref);
    }

    public EventSequence getEventSequence() {
        return eventSequence;
    }

    @SuppressWarnings("unchecked")
    public String getNonConflictingName(POType.WithUUID type, String wantedName, ID... ignore) {
        // Starts as the immutable empty set and is replaced by a real set only on the first prefix
        // match, so nothing is allocated when no name shares the prefix.
        Set<String> prefixMatches = Collections.emptySet();
        Set<ID> ignoreSet = CollectionsFactory.newHashSet();
        Collections.addAll(ignoreSet, ignore);

        boolean clash = false;
        for (POVersionSummary summary : getPOVersionSummaries(type)) {
            // Objects whose ids are passed in ignore, and unnamed objects, never count as clashes.
            if (!ignoreSet.contains(summary.getId()) && summary.getName() != null) {
                if (summary.getName().equals(wantedName)) {
                    clash = true;
                } else if (summary.getName().startsWith(wantedName)) {
                    if (prefixMatches.isEmpty()) {
                        prefixMatches = CollectionsFactory.newHashSet();
                    }
                    prefixMatches.add(summary.getName());
                }
            }
        }

        // Without an exact match the wanted name is returned unchanged, even if longer names start
        // with it.
        if (!clash) {
            return wantedName;
        }

        // For these types the suffix is appended directly; for other types a space goes before it.
        boolean noSpaces = type.equals(POType.TWClass) || type.equals(POType.TrackingGroup) || type.equals(POType.TimingInterval) || type.equals(POType.Epv)
            || type.equals(POType.WebService);

        String newName;
        int suffixCounter = 2;
        // Tries suffixes from 2 upward until one is not taken by an existing prefixed name. For
        // example, wanted "Report" with existing "Report" and "Report 2" gives "Report 3"; for a
        // no-space type with existing "Report" and "Report2" it gives "Report3".
        while (true) {
            newName = noSpaces ? wantedName + suffixCounter : wantedName + " " + suffixCounter;
            if (!prefixMatches.contains(newName)) {
                break;
            }
            suffixCounter++;
        }

        return newName;
    }

    @Override
    public Map<String, String> getAllPOMetadata(ID id) {
        Map<String, String> rc = CollectionsFactory.newHashMap();
        // Metadata is keyed by (id, key) pairs, so collecting one object's entries scans the whole
        // map.
        for (Entry<Pair<ID, String>, String> entry : getPOMetadataMap().entrySet()) {
            if (entry.getKey().getFirst().equals(id)) {
                rc.put(entry.getKey().getSecond(), entry.getValue());
            }
        }
        return rc;
    }

    @Override
    public Set<ID> getObjectTree(ID id) {
        // Collects, across all types, the id of every summary whose root id equals this id's UUID.
        TWUUID uuid = ID.getTWUUID(id);
        Set<ID> rc = CollectionsFactory.newHashSet();
        for (Map<ID, POVersionSummary> map : getPOVersionSummariesMap().values()) {
            for (POVersionSummary summary : map.values()) {
                if (uuid.equals(summary.getRootId())) {
                    rc.add(summary.getId());
                }
            }
        }
        return rc;
    }

    /**
     * Run a basic sanity check to make sure the data structures are consistent.
     */
    void validateInternalState() {
        Map<WithUUID, Map<ID, POVersionSummary>> summariesByType = getPOVersionSummariesMap();
        Set<ID> existingIds = CollectionsFactory.newHashSet();
        // Every id under a type key must have that type; the ids seen here form the set used by
        // the later checks.
        for (Entry<WithUUID, Map<ID, POVersionSummary>> entry : summariesByType.entrySet()) {
            WithUUID type = entry.getKey();
            for (ID id : entry.getValue().keySet()) {
                existingIds.add(id);
                if (!type.equals(id.getType())) {
                    throw new IllegalStateException("Found id of unexpected type " + id.getType() + " in map for type " + type);
                }
            }
        }

        // Each source in dependsOn must have a version summary.
        for (ID id : getDependsOnMap().keySet()) {
            if (!existingIds.contains(id)) {
                throw new IllegalStateException("dependsOn map contains non existant id " + id);
            }
        }

        for (ID id : getDependentsMap().keySet()) {
            // Each dependency indexed by target must come from an existing source and point at a
            // local reference.
            for (PODependency dependency : getDependentsMap().get(id)) {
                if (!existingIds.contains(dependency.getSourceId())) {
                    throw new IllegalStateException("dependents map contains non existant source " + dependency);
                }
                if (!Reference.isLocal(dependency.getTargetReference())) {
                    throw new IllegalStateException("a dependency in the dependents map should be local" + dependency);
                }
            }
        }

        Map<Reference, POReference> refMap = getPOReferenceMap();
        Map<TWUUID, POReference> refMapByUUID = getPOReferenceByUUIDMap();

        // The two reference indexes must hold the same number of entries.
        if (refMap.size() != refMapByUUID.size()) {
            throw new IllegalStateException("reference map size mismatch " + refMap + " vs " + refMapByUUID);
        }
    }

}
