/*
 * Walks a tracking definition from the top down and matches each element against the stored
 * objects it corresponds to, handing both to a TrackingDefinitionVisitor. The public traverse
 * stores the visitor and then descends through snapshot definitions, system definitions (matched
 * by name), groups, fields, points, field references and interval bounds (matched by snapshot ID
 * and external unique ID). It calls visit before each level's children and postVisit after them.
 * Stored fields, points, field uses and interval bounds that match no element of the definition go
 * to the visitor's delete methods once their siblings have been visited. Tracking points found
 * while walking groups are cached on the instance, so interval bounds, which are handled after all
 * groups of a system, can resolve them without another factory query.
 */
package com.alvilin.server.tracking.definitionloader;

import static com.gartaro.langutil.collections.CollectionsFactory.newHashMap;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.api.tracking.definition.End;
import com.alvilin.api.tracking.definition.ExternallyIdentifiedType;
import com.alvilin.api.tracking.definition.Field;
import com.alvilin.api.tracking.definition.FieldRef;
import com.alvilin.api.tracking.definition.Group;
import com.alvilin.api.tracking.definition.Interval;
import com.alvilin.api.tracking.definition.Point;
import com.alvilin.api.tracking.definition.PointRef;
import com.alvilin.api.tracking.definition.SnapshotDef;
import com.alvilin.api.tracking.definition.Start;
import com.alvilin.api.tracking.definition.SystemDef;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.Snapshot;
import com.alvilin.client.persistence.tracking.SnapshotFactory;
import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.SystemDefinitionFactory;
import com.alvilin.client.persistence.tracking.TimingInterval;
import com.alvilin.client.persistence.tracking.TimingIntervalBound;
import com.alvilin.client.persistence.tracking.TimingIntervalFactory;
import com.alvilin.client.persistence.tracking.TrackedField;
import com.alvilin.client.persistence.tracking.TrackedFieldUse;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.client.persistence.tracking.TrackingGroupFactory;
import com.alvilin.client.persistence.tracking.TrackingPoint;
import com.alvilin.client.persistence.tracking.TrackingPointFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.tracking.loader.LoaderException;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides a common way to traverse a tracking definition.
 * 
 */
public class TrackingDefinitionTraverser
{
    /**
     * Each log call below is guarded by isLoggable, so the message strings are built only when
     * that level is enabled.
     */
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.PERF_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = TrackingDefinitionTraverser.class.getName();

    /**
     * Set by the public traverse before anything else. The private methods take no visitor
     * argument and call through this field, so they can only run after that entry point.
     */
    private TrackingDefinitionVisitor visitor;
    /**
     * The system definition currently being walked. getTrackingPointByEuid scopes its factory
     * queries to this system and skips the query while it is null.
     */
    private SystemDefinition currentSystemDefinition;

    /**
     * Tracking points already seen during this traversal, indexed by ID and by external unique ID, so that
     * they need not be looked up again.
     */
    private Map<Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackingPoint>>, TrackingPoint> trackingPointsById
        = CollectionsFactory.newHashMap();
    /**
     * Companion to trackingPointsById. Points visited in a group, points resolved for interval
     * bounds, and factory hits all land here. Neither map is cleared, so entries persist for the
     * life of this instance, across systems and across calls.
     */
    private Map<Pair<ID<POType.Snapshot>, String>, TrackingPoint> trackingPointsByEuid
        = CollectionsFactory.newHashMap();

    /**
     * Traverses a tracking definition, giving each level of the definition to a visitor.
     * 
     * @param definition tracking definition to traverse
     * @param visitor visitor to visit each level of the tracking definition.
     */
    public void traverse(TrackingDefinition definition, TrackingDefinitionVisitor visitor)
        throws LoaderException, AlraNoException
    {
        // Stored before any visit so the private traverse methods can reach it.
        this.visitor = visitor;
        visitor.visit(definition);
        // The definition itself is bracketed: visit runs before any snapshot or system is touched,
        // and postVisit runs after all of them are done.
        traverse(definition);
        visitor.postVisit(definition);
    }

    private void traverse(TrackingDefinition definition) throws LoaderException, AlraNoException
    {
        String METHOD_NAME = "traverse";

        // get all system definitions, and index them by name
        Collection<SystemDefinition> allSystemDefinitions = SystemDefinitionFactory.getInstance().findAll();
        Map<String, SystemDefinition> definitionsByName = newHashMap();
        for (SystemDefinition systemDefinition : allSystemDefinitions) {

            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "traverse - adding definition \""
                    + systemDefinition.getName() + "\"");
            }

            // Keyed by name alone. If two stored definitions share a name, the one later in
            // findAll order replaces the earlier one.
            definitionsByName.put(systemDefinition.getName(), systemDefinition);
        }

        SnapshotDef[] snapshotDefs = definition.getSnapshotDef();
        // Snapshot definitions are handled before any system definition, so the visitor sees them
        // first.
        for (SnapshotDef snapshotDef : snapshotDefs) {

            // The snapshot ID string is parsed to an ID and cast to the snapshot type. Its UUID is
            // then rewrapped as a Perf snapshot ID for the primary-key lookup, and the result goes
            // to the visitor as the stored snapshot.
            Snapshot snapshot =
                SnapshotFactory.getInstance().findQuietlyByPrimaryKey(
                                                                                 ID
                                                                                     .get(
                                                                                          POType.Perf.Snapshot,
                                                                                          ID
                                                                                              .getUUID(POType.Snapshot
                                                                                                  .cast(ID
                                                                                                      .fromExternalString(snapshotDef
                                                                                                          .getSnapshotId())))));

            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "traverse - retrieving snapshot \""
                    + snapshotDef.getSnapshotId());
            }

            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "traverse - visitor is " + visitor);
            }
            // Each snapshot definition gets a single visit, with no child traversal and no
            // postVisit.
            snapshot = visitor.visit(snapshotDef, snapshot);
        }

        // The definition-level snapshot ID is parsed once and handed to every system traversal.
        ID<POType.Snapshot> defsnapshotid =
            (POType.Snapshot.cast(ID.fromExternalString(definition.getSnapshotId())));
        SystemDef[] systemDefs = definition.getSystemDef();

        for (SystemDef systemDef : systemDefs) {

            // A name with no stored definition yields null. The visitor receives that null and can
            // return a new SystemDefinition in its place.
            SystemDefinition systemDefinition = definitionsByName.get(systemDef.getName());
            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                            "traverse - retrieving definition " + "\"" + systemDef.getName() + "\" "
                                + systemDefinition);
            }

            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "traverse - visitor is " + visitor);
            }
            // The definition returned by the visitor, not the one looked up, is what the groups
            // and intervals are loaded from below.
            systemDefinition = visitor.visit(systemDef, systemDefinition);
            traverse(defsnapshotid, systemDef, systemDefinition);

            definitionsByName.remove(systemDef.getName());
            // postVisit for a system runs only after all its groups and intervals have been
            // walked.
            visitor.postVisit(systemDef, systemDefinition);
        }
    }

    private void traverse(ID<POType.Snapshot> snapshotId, SystemDef systemDef, SystemDefinition systemDefinition)
        throws LoaderException, AlraNoException
    {
        // Set first so that point lookups made while walking this system's interval bounds resolve
        // against this system.
        currentSystemDefinition = systemDefinition;

        // Get all tracking groups for this system definition, and index them by external unique id
        Map<Pair<ID<POType.Snapshot>, String>, TrackingGroup> groupsByEuid = newHashMap();
        // With no stored system definition nothing is indexed, so every group reaches the visitor
        // with a null TrackingGroup.
        if (systemDefinition != null) {
            Collection<TrackingGroup> allTrackingGroups =
                TrackingGroupFactory.getInstance().findAll(systemDefinition.getSystemId());
            for (TrackingGroup trackingGroup : allTrackingGroups) {
                Pair<ID<POType.Snapshot>, String> key =
                    Pair.create(trackingGroup.getSnapshotId(), trackingGroup.getExternalUniqueId());
                groupsByEuid.put(key, trackingGroup);
            }
        }

        // iterate through each tracking group for this system definition
        Group[] groups = systemDef.getGroup();
        for (Group group : groups) {

            // getSnapshotID throws AlraNoRuntimeException when the group has no snapshot ID, so
            // every group must carry one. Because the key pairs the snapshot with the euid, the
            // same euid under two snapshots matches two different stored groups.
            Pair<ID<POType.Snapshot>, String> key = Pair.create(getSnapshotID(group), group.getEuid());
            TrackingGroup trackingGroup = groupsByEuid.get(key);

            trackingGroup = visitor.visit(group, trackingGroup);
            // The group returned here may be the one produced by afterVariables, and that value is
            // what postVisit receives.
            trackingGroup = traverse(group, trackingGroup);
            // Removal marks the stored group as matched. Groups left in this index afterwards are
            // not passed to the visitor here.
            groupsByEuid.remove(key);
            trackingGroup = visitor.postVisit(group, trackingGroup);
        }

        // Get all timing intervals for this system definition, and index them by external unique id
        Map<String, TimingInterval> intervalsByEuid = newHashMap();
        // Intervals are keyed by euid alone, unlike groups, so an interval's snapshot ID plays no
        // part in matching.
        if (systemDefinition != null) {
            Collection<TimingInterval> allIntervals =
                TimingIntervalFactory.getInstance().findAll(systemDefinition.getSystemId());
            for (TimingInterval timingInterval : allIntervals) {
                intervalsByEuid.put(timingInterval.getExternalUniqueId(), timingInterval);
            }
        }

        // iterate through each interval for this system definition.
        Interval[] intervals = systemDef.getInterval();
        for (Interval interval : intervals) {

            TimingInterval timingInterval = intervalsByEuid.get(interval.getEuid());
            timingInterval = visitor.visit(interval, timingInterval);
            // Inside this call the start bounds are completely traversed before the end bounds.
            traverse(interval, timingInterval);
            // The entry is overwritten with the timing interval the visitor returned, so a later
            // interval with the same euid in this system is matched to it.
            intervalsByEuid.put(interval.getEuid(), timingInterval);
            visitor.postVisit(interval, timingInterval);
        }
    }

    /**
     * Reconciles a group's fields first and its points second. Returns the tracking group as last
     * replaced by afterVariables, so the caller hands that object to postVisit.
     */
    private TrackingGroup traverse(Group group, TrackingGroup trackingGroup) throws LoaderException,
        AlraNoException
    {
        // Get all tracked fields for this group, and index them by external unique id
        Map<String, TrackedField> fieldsByEuid = newHashMap();
        // A null tracking group leaves this index empty, so every field is visited with a null
        // TrackedField and nothing is deleted.
        if (trackingGroup != null) {
            for (TrackedField trackedVariable : trackingGroup.getTrackedFields()) {
                fieldsByEuid.put(trackedVariable.getExternalUniqueId(), trackedVariable);
            }
        }

        // Iterate through each field within this group
        Map<String, TrackedField> fieldsToPostVisit = newHashMap();
        Field[] fields = group.getField();
        for (Field variable : fields) {
            TrackedField trackedField = fieldsByEuid.get(variable.getEuid());
            // The visitor's returned field is kept per euid for the later postDelete pass, and
            // removing the euid marks the stored field as still defined. If the group lists the
            // same euid twice, the second visit sees null and its result replaces the first in
            // fieldsToPostVisit.
            fieldsToPostVisit.put(variable.getEuid(), visitor.visit(variable, trackedField));
            fieldsByEuid.remove(variable.getEuid());
        }
        // Iterate through each tracked field not contained within this definition
        for (TrackedField trackedVariable : fieldsByEuid.values()) {
            // What remains was stored but is named by no Field. For example, stored euids a and b
            // with a definition listing only a leave b to be deleted.
            visitor.delete(trackedVariable);
        }
        // Iterate through each field within this group
        for (Field variable : fields) {
            TrackedField trackedField = fieldsToPostVisit.get(variable.getEuid());
            // postDelete runs for each defined field only after all deletions, so the visitor acts
            // on the group's fields once the removed ones are gone.
            visitor.postDelete(variable, trackedField);
        }
        // The returned group replaces the one passed in for the rest of this method, so a group
        // created by the visitor can supply the ID used to load its points.
        trackingGroup = visitor.afterVariables(group, trackingGroup);

        // Index tracking points for this group by external unique id
        Map<Pair<ID<POType.Snapshot>, String>, TrackingPoint> pointsByEuid = newHashMap();
        if (trackingGroup != null) {
            // Points are loaded by the group's ID and keyed by snapshot ID and euid, the same key
            // the Point elements build below.
            for (TrackingPoint trackingPoint : TrackingPointFactory.getInstance().findAll(
                                                                                          trackingGroup.getTrackingGroupId())) {
                Pair<ID<POType.Snapshot>, String> key =
                    Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getExternalUniqueId());
                pointsByEuid.put(key, trackingPoint);
            }
        }

        // Iterate through each tracking point within this group
        for (Point point : group.getPoint()) {

            Pair<ID<POType.Snapshot>, String> key = Pair.create(getSnapshotID(point), point.getEuid());
            TrackingPoint trackingPoint = pointsByEuid.get(key);
            trackingPoint = visitor.visit(point, trackingPoint);
            // Only a non-null point is cached. The cached copy lets traverseBounds find it by ID
            // or by euid without another factory call.
            if (trackingPoint != null) {
                // Save this tracking point in our caches
                Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackingPoint>> idKey =
                    Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getId());
                trackingPointsById.put(idKey, trackingPoint);
                trackingPointsByEuid.put(key, trackingPoint);
            }
            // The point's field references are reconciled against the group returned by
            // afterVariables, and this happens even when trackingPoint is null.
            traverse(point, trackingGroup, trackingPoint);
            pointsByEuid.remove(key);
            visitor.postVisit(point, trackingPoint);
        }

        // Iterate through each tracking point not contained within this definition
        for (TrackingPoint trackingPoint : pointsByEuid.values()) {
            // Stored points whose snapshot ID and euid matched no Point element are deleted after
            // the definition's points have all been visited.
            visitor.delete(trackingPoint);
        }

        return trackingGroup;
    }

    /**
     * Matches a point's field references to its existing field uses. A use names its field by ID
     * while a reference names it by euid, so each use is translated through the group's fields
     * before matching.
     */
    private void traverse(Point point, TrackingGroup trackingGroup, TrackingPoint trackingPoint)
        throws LoaderException, AlraNoException
    {
        // Index tracked fields for this group by id and external id
        Map<Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackedField>>, TrackedField> trackedFieldsById
            = newHashMap();
        Map<Pair<ID<POType.Snapshot>, String>, TrackedField> trackedFieldsByEuid = newHashMap();
        // A null group leaves both field indexes empty, so every reference is visited with a null
        // field.
        if (trackingGroup != null) {
            Collection<TrackedField> allFields = trackingGroup.getTrackedFields();
            for (TrackedField trackedField : allFields) {

                Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackedField>> idKey =
                    Pair.create(trackedField.getSnapshotId(), trackedField.getId());
                Pair<ID<POType.Snapshot>, String> key =
                    Pair.create(trackedField.getSnapshotId(), trackedField.getExternalUniqueId());
                trackedFieldsById.put(idKey, trackedField);
                trackedFieldsByEuid.put(key, trackedField);
            }
        }

        // Index tracked field uses for this tracking point by the external unique id of their tracked field
        Map<Pair<ID<POType.Snapshot>, String>, TrackedFieldUse> trackedFieldUsesByEuid = CollectionsFactory.newHashMap();
        // A null tracking point has no uses, so every reference is visited with a null use.
        if (trackingPoint != null) {

            Collection<TrackedFieldUse> allFieldUses = trackingPoint.getTrackedFieldUses();

            for (TrackedFieldUse trackedFieldUse : allFieldUses) {
                Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackedField>> idKey = Pair.create(
                      trackedFieldUse.getSnapshotId(), trackedFieldUse.getTrackedFieldId());
                // A use whose field is not among the group's fields never enters the index, so it
                // is neither matched nor deleted below.
                TrackedField trackedField = trackedFieldsById.get(idKey);
                if (trackedField != null) {
                    Pair<ID<POType.Snapshot>, String> key = Pair.create(trackedField
                     .getSnapshotId(),trackedField.getExternalUniqueId());
                    trackedFieldUsesByEuid.put(key, trackedFieldUse);
                }
            }
        }

        // Iterate through each field ref for this tracking point
        FieldRef[] refs = point.getFieldRef();
        for (FieldRef ref : refs) {

            Pair<ID<POType.Snapshot>, String> key = Pair.create(getSnapshotID(ref), ref.getEuid());
            TrackedFieldUse trackedFieldUse = trackedFieldUsesByEuid.get(key);
            // Use and field share one key. A reference to a field the point does not use yet gets
            // a null use but can still get the field.
            TrackedField trackedField = trackedFieldsByEuid.get(key);
            visitor.visit(ref, trackedFieldUse, trackedField);
            trackedFieldUsesByEuid.remove(key);
        }

        // Iterate through each tracked field use not contained within this definition
        for (TrackedFieldUse trackedVariableUse : trackedFieldUsesByEuid.values()) {
            // Uses left in the index after all references are handled belong to fields this point
            // no longer references.
            visitor.delete(trackedVariableUse);
        }
    }

    /**
     * Handles the start side completely (visit, bounds, postVisit) before the end side, passing
     * the same timing interval, possibly null, to each.
     */
    private void traverse(Interval interval, TimingInterval timingInterval) throws LoaderException,
        AlraNoException
    {
        String METHOD_NAME = "traverse";

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "traverse(" + interval + ", " + timingInterval
                + ")");
        }

        Start start = interval.getStart();
        visitor.visit(start, timingInterval);
        traverse(start, timingInterval);
        visitor.postVisit(start, timingInterval);

        End end = interval.getEnd();
        visitor.visit(end, timingInterval);
        traverse(end, timingInterval);
        visitor.postVisit(end, timingInterval);
    }

    private void traverse(Start start, TimingInterval timingInterval) throws LoaderException,
        AlraNoException
    {
        String METHOD_NAME = "traverse";

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "traverse(" + start + ", " + timingInterval
                + ")");
        }

        // Iterate through each point ref of this interval start and its corresponding timing interval bound
        PointRef[] refs = start.getPointRef();
        Map<ID, TimingIntervalBound> bounds;
        // A null timing interval is treated as having no stored bounds, so each point reference is
        // visited with a null bound and nothing is deleted.
        if (timingInterval != null) {
            bounds = timingInterval.getStartBounds();
        } else {
            bounds = Collections.emptyMap();
        }
        // The bound type tells traverseBounds, and through it the visitor, which side of the
        // interval these references belong to.
        Integer type = TimingIntervalBound.INTERVAL_START;
        traverseBounds(bounds, refs, type);
    }

    /**
     * Mirrors the start case, using the end bounds and INTERVAL_END.
     */
    private void traverse(End end, TimingInterval timingInterval) throws LoaderException, AlraNoException
    {
        // Iterate through each point ref of this interval end and its corresponding timing interval bound
        PointRef[] refs = end.getPointRef();
        Map<ID, TimingIntervalBound> bounds;
        if (timingInterval != null) {
            bounds = timingInterval.getEndBounds();
        } else {
            bounds = Collections.emptyMap();
        }
        Integer type = TimingIntervalBound.INTERVAL_END;
        traverseBounds(bounds, refs, type);
    }

    /**
     * Matches point references to stored bounds of one type. Bounds refer to points by ID while
     * references name them by euid, so each bound's point is resolved first.
     */
    private void traverseBounds(Map<ID, TimingIntervalBound> bounds, PointRef[] refs, Integer type)
        throws AlraNoException, LoaderException
    {
        // Index the timing interval bounds by external unique id of the tracking point
        // i.e. we must first get the tracking point referenced by the timing interval bound
        // before we can index them by external unique ID.
        Map<Pair<ID<POType.Snapshot>, String>, TimingIntervalBound> timingIntervalBoundsByEuid = newHashMap();
        for (TimingIntervalBound timingIntervalBound : bounds.values()) {
            Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackingPoint>> idKey =
                Pair.create(timingIntervalBound.getSnapshotId(), timingIntervalBound.getTrackingPointId());
            // getTrackingPointById checks the cache filled while walking groups before asking the
            // factory. The point's snapshot ID and euid then become the key, so a bound on point P
            // in snapshot S is keyed by S and P's euid.
            TrackingPoint trackingPoint = getTrackingPointById(idKey);
            Pair<ID<POType.Snapshot>, String> key =
                Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getExternalUniqueId());
            timingIntervalBoundsByEuid.put(key, timingIntervalBound);
            // Also caches the point by euid, so the matching PointRef lookup below is answered
            // from the cache.
            trackingPointsByEuid.put(key, trackingPoint);
        }

        // Iterate through each point ref of this interval bound and its corresponding timing interval bound
        for (PointRef ref : refs) {

            Pair<ID<POType.Snapshot>, String> key = Pair.create(getSnapshotID(ref), ref.getEuid());
            TimingIntervalBound timingIntervalBound = timingIntervalBoundsByEuid.get(key);
            // The point is looked up separately from the bound, so a reference with no stored
            // bound still receives its tracking point if one exists in the current system.
            TrackingPoint trackingPoint = getTrackingPointByEuid(key);
            visitor.visit(type, ref, timingIntervalBound, trackingPoint);
            timingIntervalBoundsByEuid.remove(key);
        }

        // Iterate through each tracking interval bound not contained within this definition
        for (TimingIntervalBound timingIntervalBound : timingIntervalBoundsByEuid.values()) {
            // Bounds whose point matched no reference are deleted with the same type, so only the
            // start or only the end side is affected.
            visitor.delete(type, timingIntervalBound);
        }

    }

    /**
     * Returns the tracking point for a snapshot-and-ID key, reading the instance cache first and
     * otherwise loading it by the ID alone.
     */
    private TrackingPoint getTrackingPointById(Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackingPoint>> trackingPointIdKey)
        throws AlraNoException
    {
        String METHOD_NAME = "getTrackingPointById";

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getTrackingPoint(" + trackingPointIdKey + ")");
        }

        // look in previously retrieved tracking points first
        TrackingPoint trackingPoint = trackingPointsById.get(trackingPointIdKey);
        // Only the ID half of the key is sent to findByPrimaryKey; the snapshot half serves only
        // as part of the cache key.
        if (trackingPoint == null) {
            // not in the cache -- retrieve it from the factory
            trackingPoint =
                TrackingPointFactory.getInstance()
                    .findByPrimaryKey((ID) trackingPointIdKey.getSecond());

            // save in our caches (even if it's not there)
            trackingPointsById.put(trackingPointIdKey, trackingPoint);
            // A found point is also indexed by its own snapshot ID and euid, so a later euid
            // lookup for it needs no query.
            if (trackingPoint != null) {
                Pair<ID<POType.Snapshot>, String> key =
                    Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getExternalUniqueId());
                trackingPointsByEuid.put(key, trackingPoint);
            }
        }

        return trackingPoint;
    }

    /**
     * Resolves a point by snapshot ID and euid from the cache, otherwise through a factory query
     * scoped to the current system definition.
     */
    private TrackingPoint getTrackingPointByEuid(Pair<ID<POType.Snapshot>, String> externalUniqueIdKey) throws AlraNoException
    {
        // look in previously retrieved tracking points first
        TrackingPoint trackingPoint = trackingPointsByEuid.get(externalUniqueIdKey);
        if (trackingPoint == null) {
            // With no current system definition nothing is queried, and an uncached key yields
            // null. Otherwise the query takes the system ID, then the key's snapshot ID and euid.
            if (currentSystemDefinition != null) {
                // not in the cache -- retrieve it from the factory and save it (even if it's not there)
                trackingPoint =
                    TrackingPointFactory.getInstance().findByExternalId(currentSystemDefinition.getSystemId(),
                                                                        externalUniqueIdKey.getFirst(),
                                                                        externalUniqueIdKey.getSecond());
                trackingPointsByEuid.put(externalUniqueIdKey, trackingPoint);
            }

            // save in the ID cache as well
            if (trackingPoint != null) {
                // A point found by euid is also indexed by its snapshot ID and ID, so
                // getTrackingPointById can return it directly.
                Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackingPoint>> idKey =
                    Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getId());
                trackingPointsById.put(idKey, trackingPoint);
            }
        }

        return trackingPoint;
    }

    /**
     * Parses an element's snapshot ID string into a typed snapshot ID for use as half of a lookup
     * key. An element without one stops the traversal with AlraNoRuntimeException, which names the
     * element's class and euid.
     */
    private ID<POType.Snapshot> getSnapshotID(ExternallyIdentifiedType obj)
    {
        if (obj.getSnapshotId() == null) { throw new AlraNoRuntimeException(
            "Definition object did not specify a snapshot ID.  Class: " + obj.getClass().getName() + " euid:"
                + obj.getEuid()); }
        ID<POType.Snapshot> defsnapshotid =
            (POType.Snapshot.cast(ID.fromExternalString(obj.getSnapshotId())));
        return defsnapshotid;
    }
    
    // Utility method that can be used for debugging tracking definitions.
    public static String trackingDefinitionToString(TrackingDefinition tdef) {
        // Writes one line per element, using tab depth to show nesting: snapshot and system
        // definitions at one tab, groups and intervals at two, fields and points at three, and
        // field references at four.
        StringBuilder retVal = new StringBuilder(2024);

        // Each value is wrapped in brackets, and StringBuilder.append writes a null value as the
        // text null, so missing attributes still show up.
        retVal.append("TrackingDefintion: \nSnapshotid[").append(tdef.getSnapshotId()).append("] SynchID[");
        retVal.append(tdef.getSynchronizationId()).append("]");

        SnapshotDef[] snapdlist = tdef.getSnapshotDef();
        for (SnapshotDef sd : snapdlist) {
            retVal.append("\n\t"); 
            retVal.append(" SnapshotDef name[").append(sd.getName()).append("]");
            retVal.append(" ShortName[").append(sd.getShortName()).append("]");
            retVal.append(" SnapshotId[").append(sd.getSnapshotId()).append("]");
            retVal.append(" Desc[").append(sd.getDescription()).append("]");
        }


        SystemDef[] sdeflist = tdef.getSystemDef();
        for (SystemDef sdef : sdeflist) {
            retVal.append("\n\t"); 
            retVal.append(" SystemDef:");
            retVal.append(" Name[").append(sdef.getName()).append("]");
            retVal.append(" Desc[").append(sdef.getDescription()).append("]");

            // iterate for each group:
            Group[] glist = sdef.getGroup();
            for (Group g : glist) {
                retVal.append("\n\t\t Group");
                retVal.append(" name[").append(g.getName()).append("]");
                retVal.append(" snapid[").append(g.getSnapshotId()).append("]");
                retVal.append(" Euid[").append(g.getEuid()).append("]");
                retVal.append(" Desc[").append(g.getDescription()).append("]");
                Field[] fldlist = g.getField();
                for (Field field : fldlist) {
                    retVal.append("\n\t\t\t field");
                    retVal.append(" name[").append(field.getName()).append("]");
                    retVal.append(" type[").append(field.getType()).append("]");
                    retVal.append(" snapid[").append(field.getSnapshotId()).append("]");
                    retVal.append(" Euid[").append(field.getEuid()).append("]");
                    retVal.append(" desc[").append(field.getDescription()).append("] ");
                }
                Point[] pointlist = g.getPoint();
                for (Point point : pointlist) {
                    retVal.append("\n\t\t\t point");
                    retVal.append(" name[").append(point.getName()).append("]");
                    retVal.append(" type[").append(point.getType()).append("]");
                    retVal.append(" snapid[").append(point.getSnapshotId()).append("]");
                    retVal.append(" Euid[").append(point.getEuid()).append("]");
                    retVal.append(" ProcessItemId[").append(point.getProcessItemId()).append("]");
                    retVal.append(" LocalProcessGuid[").append(point.getLocalProcessGuid()).append("]");
                    retVal.append(" desc[").append(point.getDescription()).append("] ");
                    FieldRef[] reflist = point.getFieldRef();
                    for (FieldRef fldref : reflist) {
                        retVal.append("\n\t\t\t\t FieldRef");                      
                        retVal.append(" snapid[").append(fldref.getSnapshotId()).append("]");
                        retVal.append(" Euid[").append(fldref.getEuid()).append("]");
                    }
                }
            }
            Interval[] ilist = sdef.getInterval();
            for (Interval interval : ilist) {
                retVal.append("\n\t\t Interval");                
                retVal.append(" name[").append(interval.getName()).append("]");
                retVal.append(" snapid[").append(interval.getSnapshotId()).append("]");
                retVal.append(" Euid[").append(interval.getEuid()).append("]");
                retVal.append(" isAuto[").append(interval.getIsAuto()).append("] ");
                Start start = interval.getStart();
                // A missing start or end is printed as Start[null] or End[null] instead of being
                // dereferenced.
                if ( null != start ) {
                    retVal.append(" Start[");
                    retVal.append(" choose[").append(start.getChoose()).append("]");
                    PointRef preflist[] = start.getPointRef();
                    addPointRefToSBuf(retVal, preflist);
                    retVal.append("] ");  
                } else{
                    retVal.append(" Start[null]");
                }
                End end = interval.getEnd();
                if ( null != end ) {
                    retVal.append(" End[");
                    retVal.append(" choose[").append(end.getChoose()).append("] ");
                    PointRef preflist[] = end.getPointRef();
                    addPointRefToSBuf(retVal, preflist);
                    retVal.append("] "); 
                } else {
                    retVal.append(" End[null]");
                }
                retVal.append("Desc[").append(interval.getDescription()).append("]");
            }
        }

        return retVal.toString();

    }
    /**
     * Appends each point reference as its euid and snapid on the current line, and appends nothing
     * for an empty array.
     */
    private static void addPointRefToSBuf(StringBuilder retVal, PointRef preflist[])
    {
        for (PointRef pref : preflist) {
            retVal.append(" PointRef[");
            retVal.append(" euid[").append(pref.getEuid()).append("]");
            retVal.append(" snapid[").append(pref.getSnapshotId()).append("]");
            retVal.append(" ]");
        }
    }

}
