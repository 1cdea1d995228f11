/*
 * Callbacks that pair each definition type with its stored type: SnapshotDef with Snapshot,
 * SystemDef with SystemDefinition, Group with TrackingGroup, Field with TrackedField, Point with
 * TrackingPoint, FieldRef with TrackedFieldUse, Interval with TimingInterval, and PointRef with
 * TimingIntervalBound. Six of these stored types have a delete callback, five of which take the
 * stored object alone. Every method may throw AlraNoException or LoaderException.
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
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.loader.LoaderException;

/**
 * Visits each level of a tracking definition with the stored object that matches it, in the order
 * TrackingDefinitionTraverser walks it; a visit returns the stored object the walk goes on with.
 */
public interface TrackingDefinitionVisitor
{
    /**
     * The root's visit and postVisit get no stored object and return nothing, so they only bracket
     * the whole walk.
     */
    void visit(TrackingDefinition root) throws AlraNoException, LoaderException;

    void postVisit(TrackingDefinition root) throws AlraNoException, LoaderException;

    /**
     * The snapshot has only this callback, with no postVisit and no delete.
     */
    Snapshot visit(SnapshotDef snapshotDef, Snapshot snapshot) throws AlraNoException, LoaderException;

    /**
     * Both system callbacks receive the system definition stored before, and return the one to use
     * from then on.
     */
    SystemDefinition visit(SystemDef systemDef, SystemDefinition oldSystemDefinition) throws AlraNoException, LoaderException;

    SystemDefinition postVisit(SystemDef systemDef, SystemDefinition oldSystemDefinition) throws AlraNoException, LoaderException;

    TrackingGroup visit(Group trackingGroup, TrackingGroup trackingGroupEntity) throws AlraNoException, LoaderException;

    /**
     * Takes and returns the same types as the group's visit and postVisit, making it a third
     * group-level callback.
     */
    TrackingGroup afterVariables(Group trackingGroup, TrackingGroup trackingGroupEntity) throws AlraNoException, LoaderException;

    /**
     * Group, field, point, field use and interval deletes receive only the stored object, with no
     * definition element.
     */
    void delete(TrackingGroup trackingGroupEntity) throws AlraNoException, LoaderException;

    TrackingGroup postVisit(Group trackingGroup, TrackingGroup trackingGroupEntity) throws AlraNoException, LoaderException;

    TrackedField visit(Field field, TrackedField trackedFieldEntity) throws AlraNoException, LoaderException;

    void delete(TrackedField trackedField) throws AlraNoException, LoaderException;

    /**
     * Unlike the delete callbacks, this one receives the field's definition together with its
     * stored field.
     */
    void postDelete(Field field, TrackedField trackedField) throws AlraNoException, LoaderException;

    TrackingPoint visit(Point pointDef, TrackingPoint trackingPoint) throws AlraNoException, LoaderException;

    void delete(TrackingPoint trackingPoint) throws AlraNoException, LoaderException;

    TrackingPoint postVisit(Point pointDef, TrackingPoint trackingPoint) throws AlraNoException, LoaderException;

    /**
     * Besides the use, this visit also receives a TrackedField.
     */
    TrackedFieldUse visit(FieldRef fieldRef, TrackedFieldUse trackedFieldUse, TrackedField trackedField) throws AlraNoException, LoaderException;

    void delete(TrackedFieldUse fieldUse) throws AlraNoException, LoaderException;

    TimingInterval visit(Interval interval, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException;

    void delete(TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException;

    TimingInterval postVisit(Interval interval, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException;

    /**
     * Start and End get the interval's stored object and return nothing, so they cannot replace
     * it.
     */
    void visit(Start start, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException;

    void postVisit(Start start, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException;

    void visit(End end, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException;

    void postVisit(End end, TimingInterval timingIntervalEntity) throws AlraNoException, LoaderException;

    /**
     * Carries an Integer type, which the matching delete for a bound takes as well, together with
     * a TrackingPoint.
     */
    TimingIntervalBound visit(Integer type, PointRef pointRef, TimingIntervalBound bound, TrackingPoint trackingPoint) throws AlraNoException, LoaderException;

    void delete(Integer type, TimingIntervalBound bound) throws AlraNoException, LoaderException;
}
