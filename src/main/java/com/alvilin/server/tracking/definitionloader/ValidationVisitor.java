/*
 * Checks a tracking definition object by object as a visitor, throwing a LoaderException with a
 * message key at the first failure and otherwise handing every entity back unchanged. System names
 * must not be blank. Groups, fields, points, field references, intervals and point references must
 * carry a snapshot id. Fields need a type TrackedField recognises, field references must name a
 * field of the last visited group, and intervals need both bounds with a recognised bound type.
 * The only state is the current group's field euids, so the walk must visit a group before the
 * field references beneath it.
 */
package com.alvilin.server.tracking.definitionloader;

import com.alvilin.api.tracking.definition.End;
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
import com.alvilin.client.persistence.tracking.Snapshot;
import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.TimingInterval;
import com.alvilin.client.persistence.tracking.TimingIntervalBound;
import com.alvilin.client.persistence.tracking.TrackedField;
import com.alvilin.client.persistence.tracking.TrackedFieldUse;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.client.persistence.tracking.TrackingPoint;
import com.alvilin.api.tracking.definition.ExternallyIdentifiedType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.loader.LoaderException;

import java.util.HashSet;
import java.util.Set;

/**
 * Checks a tracking definition before it is stored: every object names its snapshot, fields have a
 * known type, a point records only fields of its group, an interval starts and ends at the first
 * or last of its points. It stores nothing.
 */
public class ValidationVisitor implements TrackingDefinitionVisitor
{
    /**
     * Euids of the fields declared on the group last passed to visit(Group), rebuilt for each
     * group; a field reference is checked only against this set.
     */
    private final Set<String> fieldEuids = new HashSet<String>();

    public void visit(TrackingDefinition root) throws AlraNoException, LoaderException
    {
    }

    public void postVisit(TrackingDefinition root) throws AlraNoException, LoaderException
    {
    }

    public Snapshot visit(SnapshotDef snapshotDef, Snapshot snapshot) throws AlraNoException, LoaderException
    {
        return snapshot;
    }

    public SystemDefinition visit(SystemDef systemDef, SystemDefinition oldSystemDefinition) throws AlraNoException, LoaderException
    {
        // Null, empty and whitespace-only names all fail, since "  " trims to length 0; the error
        // has no arguments because there is no name to report.
        if (systemDef.getName() == null || systemDef.getName().trim().length() == 0) {
            throw new LoaderException("MISSING_SYSTEM_NAME", new String[0]);
        }
        return oldSystemDefinition;
    }

    public SystemDefinition postVisit(SystemDef systemDef, SystemDefinition oldSystemDefinition) throws AlraNoException, LoaderException
    {
        return oldSystemDefinition;
    }

    public TrackingGroup visit(Group trackingGroup, TrackingGroup trackingGroupEntity) throws AlraNoException, LoaderException
    {
        // Runs before the set is rebuilt, so a group without a snapshot id throws while the
        // previous group's euids are still held.
        requireSnapshot(trackingGroup);
        // Cleared first so the previous group's euids cannot satisfy references in this one; a
        // euid repeated within the group is held once.
        fieldEuids.clear();
        for (Field field : trackingGroup.getField()) {
            fieldEuids.add(field.getEuid());
        }
        return trackingGroupEntity;
    }

    public TrackingGroup afterVariables(Group trackingGroup, TrackingGroup trackingGroupEntity) throws AlraNoException, LoaderException
    {
        return trackingGroupEntity;
    }

    public void delete(TrackingGroup trackingGroupEntity) throws AlraNoException, LoaderException
    {
    }

    public TrackingGroup postVisit(Group trackingGroup, TrackingGroup trackingGroupEntity) throws AlraNoException, LoaderException
    {
        return trackingGroupEntity;
    }

    public TrackedField visit(Field field, TrackedField trackedFieldEntity) throws AlraNoException, LoaderException
    {
        requireSnapshot(field);
        // A null from getVariableType means the type string is not one it knows; the error names
        // the field's euid and the raw type.
        if (TrackedField.getVariableType(field.getType()) == null) {
            throw new LoaderException("INVALID_FIELD_TYPE", new String[] {field.getEuid(), field.getType()});
        }
        return trackedFieldEntity;
    }

    public void delete(TrackedField trackedField) throws AlraNoException, LoaderException
    {
    }

    public void postDelete(Field field, TrackedField trackedField) throws AlraNoException, LoaderException
    {
    }

    public TrackingPoint visit(Point pointDef, TrackingPoint trackingPoint) throws AlraNoException, LoaderException
    {
        requireSnapshot(pointDef);
        return trackingPoint;
    }

    public void delete(TrackingPoint trackingPoint) throws AlraNoException, LoaderException
    {
    }

    public TrackingPoint postVisit(Point pointDef, TrackingPoint trackingPoint) throws AlraNoException, LoaderException
    {
        return trackingPoint;
    }

    public TrackedFieldUse visit(FieldRef fieldRef, TrackedFieldUse trackedFieldUse, TrackedField trackedField) throws AlraNoException, LoaderException
    {
        requireSnapshot(fieldRef);
        // Exact, case-sensitive lookup in the set from visit(Group); the trackedField argument is
        // not consulted. For example, a group with fields "a" and "b" rejects a reference to "c",
        // with "c" as the argument.
        if (!fieldEuids.contains(fieldRef.getEuid())) {
            throw new LoaderException("FIELD_REF_TO_NON_EXISTENT_FIELD", new String[] {fieldRef.getEuid()});
        }
        return trackedFieldUse;
    }

    public void delete(TrackedFieldUse fieldUse) throws AlraNoException, LoaderException
    {
    }

    public TimingInterval visit(Interval interval, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException
    {
        requireSnapshot(interval);
        // Fails when either bound is missing or getBoundType gives null for a bound's choose
        // value; surrounding whitespace in choose is removed before the lookup.
        if (interval.getStart() == null || interval.getEnd() == null
            || TimingInterval.getBoundType(trim(interval.getStart().getChoose())) == null
            || TimingInterval.getBoundType(trim(interval.getEnd().getChoose())) == null) {
            // The error carries only the interval's euid, not which bound failed.
            throw new LoaderException("INVALID_INTERVAL_BOUND", new String[] {interval.getEuid()});
        }
        return timingIntervalEntity;
    }

    public void delete(TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException
    {
    }

    public TimingInterval postVisit(Interval interval, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException
    {
        return timingIntervalEntity;
    }

    public void visit(Start start, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException
    {
    }

    public void postVisit(Start start, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException
    {
    }

    public void visit(End end, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException
    {
    }

    public void postVisit(End end, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException
    {
    }

    /**
     * Only the snapshot id is checked; the type and the resolved TrackingPoint are ignored and the
     * bound is returned as given.
     */
    public TimingIntervalBound visit(Integer type, PointRef pointRef, TimingIntervalBound bound, TrackingPoint trackingPoint) throws AlraNoException, LoaderException
    {
        requireSnapshot(pointRef);
        return bound;
    }

    public void delete(Integer type, TimingIntervalBound bound) throws AlraNoException, LoaderException
    {
    }

    /**
     * The arguments are the runtime class's simple name and the euid, e.g. {"Point", "p1"} for a
     * Point with euid p1 and no snapshot id.
     */
    private static void requireSnapshot(ExternallyIdentifiedType object) throws LoaderException
    {
        if (object.getSnapshotId() == null) {
            throw new LoaderException("MISSING_SNAPSHOT_ID", new String[] {object.getClass().getSimpleName(), object.getEuid()});
        }
    }

    /**
     * Null-safe, so a missing choose value reaches getBoundType as null instead of failing here.
     */
    private static String trim(String text)
    {
        return text == null ? null : text.trim();
    }
}
