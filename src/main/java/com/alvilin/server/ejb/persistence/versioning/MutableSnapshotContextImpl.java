/*
 * Builds the next snapshot of a branch: the constructor wraps each of the previous context's maps
 * in a delta map, so reads see the old content plus this write's edits. These are the versions by
 * type, metadata, references by reference and by UUID, dependsOn and dependents. The public
 * mutators edit those maps, and update and delete also write lsw_po_versions rows at once. Later,
 * writeMetadata, writeDependencies and writeReferences turn the keys the delta maps report as
 * removed, replaced or added into rows. writeDependencies needs a POReference for each dependency
 * target, which updateDependsOn makes through getDBValue. Each row written or ended is stamped
 * with this context's seqNum.
 */
package com.alvilin.server.ejb.persistence.versioning;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.DeltaMap;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.WithUUID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.ejb.persistence.dao.DependencyPathDAO;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The content of the snapshot that a write to a branch tip makes: changes held as delta maps over
 * the previous tip's content. A row of lsw_po_versions, lsw_po_metadata, lsw_po_reference or
 * lsw_po_dependency is visible in the snapshots numbered from its start_seq_num up to, not
 * including, its end_seq_num (null: still current). Versions are written as they are updated;
 * metadata, dependencies and references when the write ends (BranchContextImpl.writeSnapshot).
 */
public class MutableSnapshotContextImpl extends AbstractSnapshotContext implements MutableSnapshotContext {

    /**
     * The content this snapshot starts from; each delta map made in the constructor is built over
     * one of its maps.
     */
    private final AbstractSnapshotContext previousContext;
    private final Snapshot snapshot;
    /**
     * Kept beside the copy given to super for use as start_seq_num and end_seq_num in every row
     * this context writes or ends.
     */
    private final long seqNum;
    private final SimpleJdbcTemplate jdbc;

    /**
     * One delta map per object type; a type the previous snapshot lacked gets its map in update.
     */
    private final Map<WithUUID, DeltaMap<ID, POVersionSummary>> poVersionSummaries = CollectionsFactory.newHashMap();
    private final DeltaMap<Pair<ID, String>, String> poMetadata;
    private final DeltaMap<Reference, POReference> poReferences;
    /**
     * Indexes the same POReference objects as poReferences by the UUID of their id; getDBValue and
     * setLastGoodStates put into both so the two stay in step, and writeReferences walks this one.
     */
    private final DeltaMap<TWUUID, POReference> poReferencesByUUID;
    /**
     * Dependencies keyed by source id; a source with none is removed rather than kept with an
     * empty list, so validateSnapshot sees only sources that have dependencies.
     */
    private final DeltaMap<ID, Collection<PODependency>> dependsOn;
    /**
     * The same dependencies keyed by target id, kept in step with dependsOn by updateDependsOn.
     */
    private final DeltaMap<ID, Collection<PODependency>> dependents;

    private boolean rollback;
    /**
     * Null until setSnapshotCreatedEvent is called.
     */
    private SnapshotCreatedEvent snapshotCreatedEvent;

    public MutableSnapshotContextImpl(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, long seqNum,
            AbstractSnapshotContext previousContext, Snapshot snapshot) {
        super(branchId, snapshotId, seqNum);
        this.previousContext = previousContext;
        this.snapshot = snapshot;
        this.seqNum = seqNum;
        // The JDBC template comes from the registry, so the registry must hold it before a write
        // starts.
        this.jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        // Each type's inner map is wrapped separately, so version changes of one type are tracked
        // in that type's own delta map; the outer map is a new hash map filled here.
        for (Map.Entry<WithUUID, Map<ID, POVersionSummary>> entry : previousContext.getPOVersionSummariesMap().entrySet()) {
            poVersionSummaries.put(entry.getKey(), CollectionsFactory.newDeltaMap(entry.getValue()));
        }
        poMetadata = CollectionsFactory.newDeltaMap(previousContext.getPOMetadataMap());
        poReferences = CollectionsFactory.newDeltaMap(previousContext.getPOReferenceMap());
        poReferencesByUUID = CollectionsFactory.newDeltaMap(previousContext.getPOReferenceByUUIDMap());
        dependsOn = CollectionsFactory.newDeltaMap(previousContext.getDependsOnMap());
        dependents = CollectionsFactory.newDeltaMap(previousContext.getDependentsMap());
    }

    public AbstractSnapshotContext getPreviousContext() {
        return previousContext;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    @Override
    @SuppressWarnings("unchecked")
    Map<WithUUID, Map<ID, POVersionSummary>> getPOVersionSummariesMap() {
        // The raw cast is needed because Java generics are invariant: a map with DeltaMap values
        // is not a Map with Map values, though each DeltaMap is used as a Map.
        return (Map<WithUUID, Map<ID, POVersionSummary>>) (Map) poVersionSummaries;
    }

    /**
     * The same maps as getPOVersionSummariesMap, typed as delta maps so their removed, replaced
     * and added keys can be read; the other DeltaMap getters below do the same for their maps.
     */
    Map<WithUUID, DeltaMap<ID, POVersionSummary>> getPOVersionSummariesDeltaMap() {
        return poVersionSummaries;
    }

    @Override
    Map<ID, Collection<PODependency>> getDependsOnMap() {
        return dependsOn;
    }

    DeltaMap<ID, Collection<PODependency>> getDependsOnDeltaMap() {
        return dependsOn;
    }

    @Override
    Map<ID, Collection<PODependency>> getDependentsMap() {
        return dependents;
    }

    DeltaMap<ID, Collection<PODependency>> getDependentsDeltaMap() {
        return dependents;
    }

    @Override
    Map<Pair<ID, String>, String> getPOMetadataMap() {
        return poMetadata;
    }

    DeltaMap<Pair<ID, String>, String> getPOMetadataDeltaMap() {
        return poMetadata;
    }

    @Override
    Map<Reference, POReference> getPOReferenceMap() {
        return poReferences;
    }

    DeltaMap<Reference, POReference> getPOReferenceDeltaMap() {
        return poReferences;
    }

    @Override
    Map<TWUUID, POReference> getPOReferenceByUUIDMap() {
        return poReferencesByUUID;
    }

    DeltaMap<TWUUID, POReference> getPOReferenceByUUIDDeltaMap() {
        return poReferencesByUUID;
    }

    public void update(Collection<POVersionSummary> summaries) {
        for (POVersionSummary summary : summaries) {
            DeltaMap<ID, POVersionSummary> byId = poVersionSummaries.get(summary.getType());
            // A type the snapshot did not hold yet gets a delta map over an empty map.
            if (byId == null) {
                byId = CollectionsFactory.newDeltaMap(Collections.<ID, POVersionSummary>emptyMap());
                poVersionSummaries.put(summary.getType(), byId);
            }
            byId.put(summary.getId(), summary);
            // Ends the object's current row before inserting the new one; if this write already
            // stored a version of the object, that row is deleted instead, so one write leaves one
            // row per object.
            endRows("lsw_po_versions", "po_id = ?", ID.getDBValue(summary.getId()));
            // Ids go in as their DB values and TWUUIDs as strings (null stays null); XML and
            // validation errors are stored as bytes, and start_seq_num is this snapshot's number.
            jdbc.update("insert into lsw_po_versions (branch_id, po_type, po_id, po_root_id, po_guid, po_version_id, version_summary_id, po_name,"
                + " last_modified_by_user_id, last_modified, po_data, valid_state, validation_errs, start_seq_num)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                ID.getDBValue(getBranchId()), summary.getType().getId(), ID.getDBValue(summary.getId()), str(summary.getRootId()),
                summary.getGuid(), str(summary.getVersionId()), str(summary.getVersionSummaryId()), summary.getName(),
                ID.getDBValue(summary.getLastModifiedBy()), summary.getLastModified(), DAOHelper.stringToByteArray(summary.getXml()),
                summary.getValidState(), DAOHelper.stringToByteArray(summary.getValidationErrors()), seqNum);
        }
    }

    public void delete(Collection<? extends ID> ids) throws AlraNoException {
        for (ID id : ids) {
            DeltaMap<ID, POVersionSummary> byId = poVersionSummaries.get(id.getType());
            // Ids the context does not hold are skipped without error. For a held one the row is
            // ended, and the empty map and set clear its metadata and dependencies, which also
            // drops its dependsOn key from validateSnapshot's check.
            if (byId != null && byId.containsKey(id)) {
                byId.remove(id);
                endRows("lsw_po_versions", "po_id = ?", ID.getDBValue(id));
                setAllPOMetadata(id, Collections.<String, String>emptyMap());
                updateDependsOn(id, Collections.<PODependency>emptySet());
            }
        }
    }

    public void copyFrom(SnapshotContext source, boolean overwrite) throws AlraNoException {
        List<POVersionSummary> copied = CollectionsFactory.newArrayList();
        for (WithUUID type : source.getPOTypes()) {
            for (POVersionSummary summary : source.getPOVersionSummaries(type)) {
                // The check runs against this context before anything is copied, so with overwrite
                // false an object held here keeps its version, metadata and dependencies.
                if (overwrite || getPOVersionSummary(summary.getId()) == null) {
                    copied.add(summary);
                }
            }
        }
        // All chosen versions are stored in one update call before their metadata and
        // dependencies.
        update(copied);
        for (POVersionSummary summary : copied) {
            // Metadata and dependencies are replaced whole for each copied object, so keys the
            // source lacks are dropped.
            setAllPOMetadata(summary.getId(), source.getAllPOMetadata(summary.getId()));
            updateDependsOn(summary.getId(), source.getDependsOn(summary.getId()));
        }
    }

    public void updateDependsOn(ID sourceId, Collection<PODependency> dependencies) throws AlraNoException {
        // Takes each old dependency out of its target's dependents: the list is rebuilt and put
        // back, or the target's key is removed when the list ends empty.
        for (PODependency old : getDependsOn(sourceId)) {
            ID targetId = Reference.getTargetId(old.getTargetReference());
            Collection<PODependency> list = CollectionsFactory.newArrayList(getDependents(targetId));
            list.remove(old);
            if (list.isEmpty()) {
                dependents.remove(targetId);
            } else {
                dependents.put(targetId, list);
            }
        }
        // An empty collection removes the source's key instead of storing an empty list.
        if (dependencies.isEmpty()) {
            dependsOn.remove(sourceId);
        } else {
            dependsOn.put(sourceId, CollectionsFactory.newArrayList(dependencies));
        }
        for (PODependency dependency : dependencies) {
            // Called for its effect: it makes a POReference for the target on first use, which
            // writeDependencies needs to find the target_ref id.
            getDBValue(dependency.getTargetReference());
            ID targetId = Reference.getTargetId(dependency.getTargetReference());
            Collection<PODependency> list = CollectionsFactory.newArrayList(getDependents(targetId));
            // Example: if A had dependency d on B and now gets d and e on B, the first loop takes
            // d out of B's list and this loop adds d and e back.
            list.add(dependency);
            dependents.put(targetId, list);
        }
    }

    public void setAllPOMetadata(ID id, Map<String, String> metadata) throws AlraNoException {
        // All keys the object held are removed first, so a key missing from the new map ends up
        // gone; an empty map clears the object's metadata.
        for (String key : getAllPOMetadata(id).keySet()) {
            poMetadata.remove(new Pair<ID, String>(id, key));
        }
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            poMetadata.put(new Pair<ID, String>(id, entry.getKey()), entry.getValue());
        }
    }

    public Object getDBValue(Reference<?> reference) throws AlraNoException {
        // A null reference gives null and makes no POReference.
        if (reference == null) {
            return null;
        }
        POReference poReference = poReferences.get(reference);
        // A reference seen the first time gets a POReference with a new id and no last good state,
        // filed in both maps; later calls return that same id.
        if (poReference == null) {
            poReference = new POReference(TWUUID.newID(POType.POReference), reference, null);
            poReferences.put(reference, poReference);
            poReferencesByUUID.put(ID.getTWUUID(poReference.getId()), poReference);
        }
        return ID.getDBValue(poReference.getId());
    }

    public void setLastGoodStates(Map<Reference, String> lastGoodStates) throws AlraNoException {
        for (Map.Entry<Reference, String> entry : lastGoodStates.entrySet()) {
            POReference old = poReferences.get(entry.getKey());
            // An existing reference keeps its id, so dependency rows pointing to it through
            // target_ref still match and only its last good state changes; a new one gets a fresh
            // id.
            POReference reference = new POReference(old == null ? TWUUID.newID(POType.POReference) : old.getId(), entry.getKey(), entry.getValue());
            poReferences.put(entry.getKey(), reference);
            poReferencesByUUID.put(ID.getTWUUID(reference.getId()), reference);
        }
    }

    public void setSnapshotName(String name) throws AlraNoException {
        // Each snapshot setter saves the snapshot at once through SnapshotFactory.
        snapshot.setName(name);
        SnapshotFactory.getInstance().save(snapshot);
    }

    public void setSnapshotNameAndAcronym(String name, String acronym) throws AlraNoException {
        // The acronym is set before setSnapshotName so that method's one save stores both.
        snapshot.setAcronym(acronym);
        setSnapshotName(name);
    }

    public void setSnapshotDescription(String description) throws AlraNoException {
        snapshot.setDescription(description);
        SnapshotFactory.getInstance().save(snapshot);
    }

    public void setRollback(boolean rollback) {
        this.rollback = rollback;
    }

    public boolean isRollback() {
        return rollback;
    }

    public void validateSnapshot() throws AlraNoException {
        // Only sources are checked; a dependency target the snapshot lacks does not fail here.
        for (ID sourceId : dependsOn.keySet()) {
            if (getPOVersionSummary(sourceId) == null) {
                throw new AlraNoException("Snapshot " + getSnapshotId() + " holds dependencies of " + sourceId + ", which it does not hold");
            }
        }
    }

    public SnapshotCreatedEvent getCurrentDefaultSnapshotCreatedEvent() {
        // Builds a new event on each call from the branch, snapshot and event sequence; it neither
        // reads nor sets snapshotCreatedEvent.
        return new SnapshotCreatedEvent(getBranchId(), getSnapshotId(), getEventSequence());
    }

    public SnapshotCreatedEvent getSnapshotCreatedEvent() {
        return snapshotCreatedEvent;
    }

    public void setSnapshotCreatedEvent(SnapshotCreatedEvent snapshotCreatedEvent) {
        this.snapshotCreatedEvent = snapshotCreatedEvent;
    }

    /** Ends the current rows of the changed metadata keys and adds rows of their new values. */
    void writeMetadata() {
        for (Pair<ID, String> key : changedKeys(poMetadata)) {
            endRows("lsw_po_metadata", "po_id = ? and meta_key = ?", ID.getDBValue(key.getFirst()), key.getSecond());
            // A removed key reads back null, so only its row is ended; a replaced or added key
            // gets a row of its current value.
            String value = poMetadata.get(key);
            if (value != null) {
                jdbc.update("insert into lsw_po_metadata (branch_id, po_type, po_id, meta_key, po_data, start_seq_num) values (?, ?, ?, ?, ?, ?)",
                    ID.getDBValue(getBranchId()), key.getFirst().getType().getId(), ID.getDBValue(key.getFirst()), key.getSecond(),
                    DAOHelper.stringToByteArray(value), seqNum);
            }
        }
    }

    /** Ends the current rows of the sources whose dependencies changed and adds rows of their new ones. */
    void writeDependencies() {
        for (ID sourceId : changedKeys(dependsOn)) {
            // Every dependency of a changed source is rewritten, not just the difference.
            endRows("lsw_po_dependency", "source_id = ?", ID.getDBValue(sourceId));
            for (PODependency dependency : getDependsOn(sourceId)) {
                // The POReference exists because updateDependsOn called getDBValue for each
                // target; its UUID becomes target_ref.
                POReference reference = poReferences.get(dependency.getTargetReference());
                jdbc.update("insert into lsw_po_dependency (branch_id, source_type, source_id, source_location, target_ref, start_seq_num) values (?, ?, ?, ?, ?, ?)",
                    ID.getDBValue(getBranchId()), sourceId.getType().getId(), ID.getDBValue(sourceId), dependency.getSourceLocation(),
                    ID.getUUID(reference.getId()), seqNum);
            }
        }
    }

    /** Ends the rows of removed references and adds rows of new ones. */
    void writeReferences() throws AlraNoException {
        // A reference whose last good state changed keeps its UUID and shows up as a replaced key:
        // its row is ended and a new row holds the new summary.
        for (TWUUID uuid : changedKeys(poReferencesByUUID)) {
            endRows("lsw_po_reference", "reference_id = ?", uuid.toString());
            POReference reference = poReferencesByUUID.get(uuid);
            if (reference != null) {
                ID targetId = Reference.getTargetId(reference.getRef());
                jdbc.update("insert into lsw_po_reference (branch_id, reference_id, dep_path_id, target_type, target_id, target_summary_data, start_seq_num)"
                    + " values (?, ?, ?, ?, ?, ?, ?)",
                    ID.getDBValue(getBranchId()), uuid.toString(), ID.getDBValue(DependencyPathDAO.getId(reference.getRef().getDependencyPath())),
                    targetId.getType().getId(), ID.getDBValue(targetId), DAOHelper.stringToByteArray(reference.getVersionSummaryXML()), seqNum);
            }
        }
    }

    private static <K> Set<K> changedKeys(DeltaMap<K, ?> map) {
        // The union of keys removed, replaced or added in the delta map, each once.
        Set<K> keys = CollectionsFactory.newHashSet(map.getRemovedKeys());
        keys.addAll(map.getReplacedValues().keySet());
        keys.addAll(map.getAdditionalValues().keySet());
        return keys;
    }

    /**
     * Ends the branch's current rows of the table that match: a row this write added is dropped,
     * an older one gets this snapshot's number as its end.
     */
    private void endRows(String table, String match, Object... args) {
        // Example with one match value: all is [branch, po_id, seqNum] for the delete, and withEnd
        // becomes [seqNum, branch, po_id] for the update.
        Object[] all = new Object[args.length + 2];
        all[0] = ID.getDBValue(getBranchId());
        System.arraycopy(args, 0, all, 1, args.length);
        all[all.length - 1] = seqNum;
        // The delete must run first: run the other way, the update would give a row this write
        // started an end equal to its start, leaving a row visible in no snapshot.
        jdbc.update("delete from " + table + " where branch_id = ? and " + match + " and end_seq_num is null and start_seq_num = ?", all);
        Object[] withEnd = new Object[all.length];
        withEnd[0] = seqNum;
        System.arraycopy(all, 0, withEnd, 1, all.length - 1);
        // Example: a row started in snapshot 5 and ended by this write, numbered 7, stays visible
        // in snapshots 5 and 6 only.
        jdbc.update("update " + table + " set end_seq_num = ? where branch_id = ? and " + match + " and end_seq_num is null", withEnd);
    }

    private static String str(TWUUID uuid) {
        // Keeps null ids null in the SQL arguments instead of failing on toString.
        return uuid == null ? null : uuid.toString();
    }
}
