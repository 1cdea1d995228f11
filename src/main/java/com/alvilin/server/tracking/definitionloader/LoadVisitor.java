/*
 * Loads a tracking definition tree into persistent tracking entities and makes each entity match
 * its definition node. Each visit method takes a definition node and the matching entity, or null
 * when none exists yet, and gets or creates the entity when it is missing. It then compares each
 * property, copies only the values that differ, clears any archived marker and saves when
 * something changed. The current system definition, group, tracking point and timing interval are
 * held as shared state between calls, so a parent must be visited before its children. Child
 * entities (fields, field uses and interval bounds) only raise a flag, and the parent's later
 * afterVariables or postVisit call saves the parent once.
 */
package com.alvilin.server.tracking.definitionloader;

import com.ibm.ffdc.Manager;
import com.gartaro.langutil.StringUtilities;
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
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.tracking.loader.LoadVisitorBase;
import com.alvilin.server.tracking.loader.LoaderException;
import com.alvilin.server.tracking.loader.LockHolder;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds load state across calls: the current system definition, group, point and interval from
 * earlier visits, plus per-parent change flags. One instance therefore serves one sequential walk
 * of a definition tree and cannot be shared between concurrent loads.
 */
public class LoadVisitor extends LoadVisitorBase implements TrackingDefinitionVisitor {
    /**
     * Messages such as "DESCRIPTION_TOO_LONG" are keys that the logger looks up in the
     * WLEPIIMessages resource bundle, not literal text.
     */
    private final static Logger logger = Logger.getLogger(WLELoggerConstants.PERF_LOGGER,"WLEPIIMessages");
    private final static String CLASS_NAME = LoadVisitor.class.getName();

    private BigDecimal userid;
    /**
     * Set by visit(Interval, ...) and used by visit(Integer, PointRef, ...) to attach new bounds,
     * so an interval must be visited before its bounds.
     */
    private TimingInterval currentTimingInterval;
    /**
     * Set by visit(Field, ...) when any field of the current group changed, reset by visit(Group,
     * ...), and read by afterVariables to decide whether the group must be saved again.
     */
    private boolean fieldsModified;
    /**
     * Set by visit(FieldRef, ...) when any field use of the current point changed, reset by
     * visit(Point, ...), and read by postVisit(Point, ...).
     */
    private boolean fieldUsesModified;
    /**
     * Set by visit(Integer, PointRef, ...) when a bound changed, and read by postVisit(Interval,
     * ...) to decide whether the interval is saved again.
     */
    private boolean boundsModified;
    /**
     * The group entity as it was passed in. visit(Group, ...) edits a clone and returns this
     * original when nothing differs.
     */
    private TrackingGroup oldTrackingGroup;
    private ID<POType.Snapshot> snapshotId;

    /**
     * Descriptions longer than this many characters are cut to this length by adjustDescription
     * before being stored.
     */
    private static final int MAX_DESCRIPTION_LENGTH = 174762;
    
    /**
     * Only stores the user id and snapshot id it is given; all other state is filled in as the
     * tree is walked.
     */
    public LoadVisitor(BigDecimal userid,ID<POType.Snapshot> snapshotId) {
        this.userid = userid;
        this.snapshotId = snapshotId;
    }

    /**
     * Root of the walk. Here it only logs at FINE and changes no state.
     */
    public void visit(TrackingDefinition root)
            throws AlraNoException, LoaderException {
        final String METHOD_NAME = "visit";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"visit()");
        }
    }

    public void postVisit(TrackingDefinition root)
            throws AlraNoException, LoaderException {
    }

    /**
     * Creates the snapshot entity when none is given, then syncs name, description and short name
     * and saves only if one of them differed. A newly created snapshot is always saved because it
     * is marked modified as soon as its id is set.
     */
    public Snapshot visit(SnapshotDef snapshotDef, Snapshot snapshot)
                throws AlraNoException, LoaderException {
        final String METHOD_NAME = "visit(SnapshotDef,Snapshot)";
        boolean modified = false;
        if (snapshot == null) {
            snapshot = SnapshotFactory.getInstance().create();
            // The new entity's id reuses the UUID from the definition's external snapshot id,
            // retyped as a Perf snapshot id, so the stored snapshot keeps the same UUID as the
            // definition refers to.
            snapshot.setId(ID.get(POType.Perf.Snapshot, ID.getUUID(POType.Snapshot.cast(ID.fromExternalString(snapshotDef.getSnapshotId())))));
            modified = true;
        }
        String oldName = snapshot.getName();
        // A null stored value always counts as a change, so a freshly created entity takes every
        // value from the definition even when that value is itself null.
        if (oldName == null || !oldName.equals(snapshotDef.getName())) {
            snapshot.setName(snapshotDef.getName());
            modified = true;
        }
        String oldDescription = snapshot.getDescription();
        if (oldDescription == null || !oldDescription.equals(snapshotDef.getDescription())) {
            // Unlike the other entity types, the snapshot description is stored without passing
            // through adjustDescription, so it is not cut to MAX_DESCRIPTION_LENGTH.
            snapshot.setDescription(snapshotDef.getDescription());
            modified = true;
        }
        String oldShortName = snapshot.getShortName();
        if (oldShortName == null || !oldShortName.equals(snapshotDef.getShortName())) {
            snapshot.setShortName(snapshotDef.getShortName());
            modified = true;
        }

        if (modified) {
            if (logger.isLoggable(Level.FINER)) {
                logger.logp(Level.FINER,CLASS_NAME,METHOD_NAME,snapshot.toString());
            }
            try {
                SnapshotFactory.getInstance().save(snapshot);
            }
            catch (Exception ex) {
                // A failed save is reported to FFDC and rethrown as a AlraNoException with the
                // cause attached, so the load stops at the first entity that cannot be saved. The
                // other visits handle save failures the same way.
                Manager.Ffdc.log(ex, this, CLASS_NAME, METHOD_NAME, new Object[]{"VSNPDEF1", snapshot.toString(), this});
                logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,snapshot.toString());
                throw new AlraNoException("Error PDW Snapshot definition to database:" + snapshot.toString(), ex);
            }
        }
        return snapshot;
    }

    /**
     * Sets currentSystemDefinition, which every later group, point and interval visit reads for
     * its system id, so this must run before them. The entity returned is the shared current one,
     * whether or not it was saved.
     */
    public SystemDefinition visit(SystemDef systemDef,
                                  SystemDefinition oldSystemDefinition)
            throws AlraNoException, LoaderException {
        final String METHOD_NAME = "visit(SystemDef,SystemDefinition)";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"visit(" + systemDef + ", " + oldSystemDefinition + ")");
        }
        // With no existing entity, it is obtained through LockHolder by the definition's name,
        // with a freshly created SystemDefinition passed in. With an existing one, it is locked by
        // its system id before any property is touched.
        if (oldSystemDefinition == null) {
            currentSystemDefinition =
            LockHolder.getSystemDefinition(systemDef.getName(),
                                           SystemDefinitionFactory.getInstance().
                                           createSystemDefinition());
        } else {
            currentSystemDefinition = oldSystemDefinition;
            LockHolder.lockSystemDefinition(currentSystemDefinition.getSystemId());
        }
        boolean modified = false;
        String oldName = currentSystemDefinition.getName();
            if (oldName == null || !oldName.equals(systemDef.getName())) {
                currentSystemDefinition.setName(systemDef.getName());
                modified = true;
            }
        String oldDescription = currentSystemDefinition.getDescription();
            if (oldDescription == null || !oldDescription.equals(systemDef.getDescription())) {
                currentSystemDefinition.setDescription(adjustDescription(systemDef.getDescription()));
                modified = true;
            }
        // A non-null archived value means the definition was archived earlier. Loading it again
        // clears the marker, and that alone forces a save.
        if (currentSystemDefinition.getArchived() != null) {
            currentSystemDefinition.setArchived(null);
            modified = true;
        }

            if (modified) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.logp(Level.FINER,CLASS_NAME,METHOD_NAME,currentSystemDefinition.toString());
                }
                try {
                        SystemDefinitionFactory.getInstance().save(currentSystemDefinition);
                }
                catch (Exception ex) {
                    Manager.Ffdc.log(ex, this, CLASS_NAME, METHOD_NAME, new Object[]{"VSYSDEF1", currentSystemDefinition.toString(), this});
                    logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,currentSystemDefinition.toString());
                    throw new AlraNoException("Error PDW SystemDefinition to database:" + currentSystemDefinition, ex);
                }
            }
            return currentSystemDefinition;
        }

    /**
     * Nothing happens after a system's children are visited; the entity passed in is handed back
     * unchanged.
     */
    public SystemDefinition postVisit(SystemDef systemDef,
                                      SystemDefinition oldSystemDefinition)
            throws AlraNoException, LoaderException {

        return oldSystemDefinition;
    }

    /**
     * Sets currentGroup for the field and point visits that follow and resets fieldsModified for
     * this group. An existing entity is cloned, so changes are made on the copy and the original
     * is returned when nothing differed.
     */
    public TrackingGroup visit(Group trackingGroup,
                               TrackingGroup trackingGroupEntity)
            throws AlraNoException, LoaderException {
        final String METHOD_NAME = "visit(Group,TrackingGroup)";
        // The snapshot id comes from the group definition itself, not from the visitor's own
        // snapshotId field, so each node can point at its own snapshot.
        ID<POType.Snapshot> newSnapshotId = getSnapshotID(trackingGroup);
        if (trackingGroupEntity == null) {
            // A missing group is obtained through LockHolder by system id and external unique id,
            // with a new TrackingGroup and the snapshot id passed in. currentSystemDefinition must
            // already be set at this point.
            currentGroup =
            LockHolder.getTrackingGroup(currentSystemDefinition.getSystemId(),
                                        trackingGroup.getEuid(),
                                        TrackingGroupFactory.getInstance().
                                        createTrackingGroup(),newSnapshotId);
            oldTrackingGroup = null;
        } else {
            currentGroup = (TrackingGroup) trackingGroupEntity.clonePO();
            oldTrackingGroup = trackingGroupEntity;
        }
        boolean modified = false;
        ID<POType.Snapshot> oldSnapshotId = currentGroup.getSnapshotId();
        if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId)) {
            currentGroup.setSnapshotId(newSnapshotId);
            modified = true;
        }
        ID<POType.Perf.SystemDefinition> oldSystemId = currentGroup.getSystemId();
        if (oldSystemId == null || !oldSystemId.equals(currentSystemDefinition.getSystemId())) {
            currentGroup.setSystemId(currentSystemDefinition.getSystemId());
            modified = true;
        }
        String oldExternalUniqueId = currentGroup.getExternalUniqueId();
        if (oldExternalUniqueId == null || !oldExternalUniqueId.equals(trackingGroup.getEuid()) ) {
            currentGroup.setExternalUniqueId(trackingGroup.getEuid());
            modified = true;
        }
        String oldName = currentGroup.getName();
        if (oldName == null || !oldName.equals(trackingGroup.getName()) ) {
            currentGroup.setName(trackingGroup.getName());
            modified = true;
        }
        String oldDescription = currentGroup.getDescription();
        // The stored description is replaced only when the incoming one is non-empty. For example,
        // a group definition with an empty description leaves an existing "Orders group"
        // description untouched, while the other entity types overwrite it.
        if (!StringUtilities.isEmpty(trackingGroup.getDescription()) &&
            (StringUtilities.isEmpty(oldDescription) ||
             !oldDescription.equals(trackingGroup.getDescription()))) {
                currentGroup.setDescription(adjustDescription(trackingGroup.getDescription()));
                modified = true;
            }
        if (currentGroup.getArchived() != null) {
            currentGroup.setArchived( null);
            modified = true;
        }
        if (modified) {
            if (logger.isLoggable(Level.FINER)) {
                logger.logp(Level.FINER,CLASS_NAME,METHOD_NAME,currentGroup.toString());
            }
            try {
                TrackingGroupFactory.getInstance().save(currentGroup);
            } catch (Exception ex) {
                Manager.Ffdc.log(ex, this, CLASS_NAME, METHOD_NAME, new Object[]{"VGRP1", currentGroup.toString()});
                logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,currentGroup.toString());
                throw new AlraNoException("Error PDW SystemDefinition to database:" + currentGroup, ex);
            }
        } else {
            // When no property differed, the unchanged original is used again as the current
            // group, which discards the clone. For a group obtained through LockHolder, the
            // original is null here.
            currentGroup = oldTrackingGroup;
        }
        fieldsModified = false;
        return currentGroup;
    }

    /**
     * Runs after all fields of a group have been visited. Field edits are made on TrackedField
     * objects held in the group's own list, so this single save of the group entity is what
     * persists them, and only when fieldsModified is set.
     */
    public TrackingGroup afterVariables(Group trackingGroup,
                                        TrackingGroup trackingGroupEntity)
            throws AlraNoException, LoaderException {
        if (fieldsModified) {
            final String METHOD_NAME = "afterVariables";
            if (logger.isLoggable(Level.FINER)) {
                logger.logp(Level.FINER,CLASS_NAME,METHOD_NAME,trackingGroupEntity.toString());
            }
            try {
                TrackingGroupFactory.getInstance().save(trackingGroupEntity);
            } catch (Exception ex) {
                Manager.Ffdc.log(ex, this, CLASS_NAME, METHOD_NAME, new Object[]{"AVGROUP1", trackingGroupEntity.toString()});
                // The FINE log here prints currentGroup, not the trackingGroupEntity that was
                // saved. The two are usually the same object after visit(Group, ...) returned it.
                logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,currentGroup.toString());
                throw new AlraNoException("Error PDW SystemDefinition to database:" + trackingGroupEntity, ex);
            }
        }
        return trackingGroupEntity;
    }

    public void delete(TrackingGroup trackingGroupEntity)
            throws AlraNoException, LoaderException {

    }

    public TrackingGroup postVisit(Group trackingGroup,
                                   TrackingGroup trackingGroupEntity)
            throws AlraNoException, LoaderException {

        return trackingGroupEntity;
    }

    /**
     * Updates one tracked field inside currentGroup's field list and only flags the change.
     * Nothing is saved here; afterVariables saves the group. The result is the in-group field when
     * something changed, or the entity passed in when nothing did.
     */
    public TrackedField visit(Field field, TrackedField trackedFieldEntity)
            throws AlraNoException, LoaderException {
        final String METHOD_NAME = "visit";
        TrackedField oldField;
        TrackedField trackedField;
        if (trackedFieldEntity != null) {
            oldField = trackedFieldEntity;
            // For an existing field, the in-group instance with the same external unique id
            // replaces the clone, so edits reach the object the group will save. If no match is
            // found, the edits go to a detached clone that the group save does not include.
            trackedField = (TrackedField) trackedFieldEntity.clonePO();
            for (int i = 0; i < currentGroup.getTrackedFields().size(); i++) {
                TrackedField intField =
                    currentGroup.getTrackedFields().get(i);
                if (intField.getExternalUniqueId().equals(trackedField.getExternalUniqueId())) {
                    trackedField = intField;
                    break;
                }
            }
        } else {
            // A new field is added to the current group's list, and its properties are compared
            // against a separate, newly constructed TrackedField rather than against the added
            // one.
            oldField = new TrackedField();
            trackedField = currentGroup.addTrackedField();
        }

        boolean modified = false;
        ID<POType.Snapshot> newSnapshotId = getSnapshotID(field);
        ID<POType.Snapshot> oldSnapshotId = oldField.getSnapshotId();
        if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId)) {
            trackedField.setSnapshotId(newSnapshotId);
            modified = true;
        }
        String oldExternalUniqueId = oldField.getExternalUniqueId();
        if (oldExternalUniqueId == null || !oldExternalUniqueId.equals(field.getEuid())) {
            trackedField.setExternalUniqueId(field.getEuid());
            modified = true;
        }
        String oldName = oldField.getName();
        if (oldName == null || !oldName.equals(field.getName())) {
            trackedField.setName(field.getName());
            modified = true;
        }
        String oldDescription = oldField.getDescription();
        // A null incoming description keeps the stored one, and a non-null one that differs is cut
        // by adjustDescription before it is stored.
        if (field.getDescription() != null &&
            (oldDescription == null ||
             !oldDescription.equals(field.getDescription()))) {
            trackedField.setDescription(adjustDescription(field.getDescription()));
            modified = true;
        }
        Integer oldVariableType = oldField.getFieldType();
        // TrackedField.getVariableType maps the definition's type name to a stored Integer code
        // here. Its Integer overload at the logging step maps a code back to a name, so the FINE
        // message can show both the old and the new type as text.
        if (oldVariableType == null ||
            !oldVariableType.equals(TrackedField.getVariableType(field.getType()))) {
            trackedField.setFieldType(TrackedField.getVariableType(field.getType()));
            modified = true;
            if (logger.isLoggable(Level.FINE)) {
                String type = null;
                if (oldVariableType != null ) {
                    type = TrackedField.getVariableType(oldVariableType);
                }
                logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Field type changed for field " + oldField.getName() + " on group " + currentGroup.getName() + ", was " + type + ", now " + field.getType() + ".");
            }
        }
        if (oldField.getArchived() != null) {
            trackedField.setArchived( null);
            modified = true;
        }
        if (modified) {
            fieldsModified = true;
        } else {
            // An unchanged field returns the original entity instead of the in-group copy.
            // fieldsModified is never cleared here, so one changed field anywhere in the group
            // still triggers the group save.
            trackedField = trackedFieldEntity;
        }
        return trackedField;
    }

    public void delete(TrackedField trackedField)
            throws AlraNoException, LoaderException {

    }

    public void postDelete(Field field, TrackedField trackedField)
            throws AlraNoException, LoaderException {

    }

    /**
     * Sets currentTrackingPoint for the field references that follow and resets fieldUsesModified.
     * Unlike groups, an existing point is edited in place rather than cloned, and it is saved at
     * once when any property differed.
     */
    public TrackingPoint visit(Point pointDef,
                               TrackingPoint trackingPoint)
            throws AlraNoException, LoaderException {
        final String METHOD_NAME = "visit(Point,TrackingPoint)";
        ID<POType.Snapshot> newSnapshotId = getSnapshotID(pointDef);
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"visit(" + pointDef + ", " + trackingPoint + ") point.getEuid() " + pointDef.getEuid());
        }
        if (trackingPoint == null) {
            // A missing point is obtained through LockHolder by system id and external unique id,
            // with a new TrackingPoint and the snapshot id passed in. currentSystemDefinition must
            // be set, and currentGroup must be set before the group id check below.
            currentTrackingPoint =
            LockHolder.getTrackingPoint(currentSystemDefinition.getSystemId(),
                                        pointDef.getEuid(),
                                        TrackingPointFactory.getInstance().
                                        createTrackingPoint(),newSnapshotId);
        } else {
            currentTrackingPoint = trackingPoint;
        }
        boolean modified = false;
        ID<POType.Snapshot> oldSnapshotId = currentTrackingPoint.getSnapshotId();
        if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId)) {
            currentTrackingPoint.setSnapshotId(newSnapshotId);
            modified = true;
        }
        ID<POType.Perf.TrackingGroup> oldGroupId = currentTrackingPoint.getTrackingGroupId();
        // The group id is copied only when the current group has one. A group without an id leaves
        // the point's existing group link as it is.
        if (currentGroup.getTrackingGroupId() != null &&
            (oldGroupId == null ||
             !oldGroupId.equals(currentGroup.getTrackingGroupId()))) {
                currentTrackingPoint.setTrackingGroupId(currentGroup.getTrackingGroupId());
                modified = true;
        }
        ID<POType.Perf.SystemDefinition> oldSystemId = currentTrackingPoint.getSystemId();
        if (oldSystemId == null || !oldSystemId.equals(currentSystemDefinition.getSystemId())) {
            currentTrackingPoint.setSystemId(currentSystemDefinition.getSystemId());
            modified = true;
        }
        String oldExternalUniqueId = currentTrackingPoint.getExternalUniqueId();
        if (oldExternalUniqueId == null || !oldExternalUniqueId.equals(pointDef.getEuid())) {
            currentTrackingPoint.setExternalUniqueId(pointDef.getEuid());
            modified = true;
        }
        String oldName = currentTrackingPoint.getName();
        if (oldName == null || !oldName.equals(pointDef.getName())) {
            currentTrackingPoint.setName(pointDef.getName());
            modified = true;
        }

        // The description is compared before truncation. A stored description that was cut earlier
        // differs from the full incoming text, so such a point is marked modified and saved again
        // on every load.
        String oldDescription = currentTrackingPoint.getDescription();
        if (oldDescription == null ||
            !oldDescription.equals(pointDef.getDescription())) {
                currentTrackingPoint.setDescription(adjustDescription(pointDef.getDescription()));
                modified = true;
            }
        String oldType = currentTrackingPoint.getType();
        if (oldType == null || !oldType.equals(pointDef.getType())) {
            currentTrackingPoint.setType(pointDef.getType());
            modified = true;
        }
        String oldLocalProcessGuid = currentTrackingPoint.getLocalProcessGuid();
        if (oldLocalProcessGuid == null ||
            !oldLocalProcessGuid.equals(pointDef.getLocalProcessGuid())) {
            currentTrackingPoint.setLocalProcessGuid(pointDef.getLocalProcessGuid());
            modified = true;
        }
        String oldProcessItemId = currentTrackingPoint.getProcessItemId();
        if (oldProcessItemId == null ||
            !oldProcessItemId.equals(pointDef.getProcessItemId())) {
            currentTrackingPoint.setProcessItemId(pointDef.getProcessItemId());
            modified = true;
        }
                if (currentTrackingPoint.getArchived() != null) {
                    currentTrackingPoint.setArchived( null);
            modified = true;
        }
        if (modified) {
            if (logger.isLoggable(Level.FINER)) {
                logger.logp(Level.FINER,CLASS_NAME,METHOD_NAME,currentTrackingPoint.toString());
            }
            try {
                            TrackingPointFactory.getInstance().save(currentTrackingPoint);
            }
            catch (Exception ex) {
                Manager.Ffdc.log(ex, this, CLASS_NAME, METHOD_NAME, new Object[]{"VPOINT1", currentTrackingPoint.toString()});
                logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,currentTrackingPoint.toString());
                throw new AlraNoException("Error PDW SystemDefinition to database:" + currentTrackingPoint, ex);
            }
        }
        fieldUsesModified = false;
        return currentTrackingPoint;
    }

    public void delete(TrackingPoint trackingPoint)
            throws AlraNoException, LoaderException {

    }

    /**
     * Runs after the point's field references. It saves the point again only when visit(FieldRef,
     * ...) flagged a change, because new or edited field uses reach the database only through the
     * point's save.
     */
    public TrackingPoint postVisit(Point pointDef,
                                   TrackingPoint trackingPoint)
            throws AlraNoException, LoaderException {
        if (fieldUsesModified) {
            final String METHOD_NAME = "postVisit(Point,TrackingPoint)";
            if (logger.isLoggable(Level.FINER)) {
                logger.logp(Level.FINER,CLASS_NAME,METHOD_NAME,trackingPoint.toString());
            }
            try {
                TrackingPointFactory.getInstance().save(trackingPoint);
            } catch (Exception ex) {
                Manager.Ffdc.log(ex, this, CLASS_NAME, METHOD_NAME, new Object[]{"PVPOINT1", trackingPoint.toString()});
                logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,trackingPoint.toString());
                throw new AlraNoException("Error PDW SystemDefinition to database:" + trackingPoint, ex);
            }
        }
        return trackingPoint;
    }

    /**
     * Links a point to a field of the current group. A reference to a field that does not exist
     * stops the load with a LoaderException keyed FIELD_REF_TO_NON_EXISTENT_FIELD that names the
     * reference's external id.
     */
    public TrackedFieldUse visit(FieldRef fieldRef,
                                 TrackedFieldUse trackedFieldUse,
                                 TrackedField trackedField)
            throws AlraNoException, LoaderException {
        if (trackedField == null) {
            throw new LoaderException("FIELD_REF_TO_NON_EXISTENT_FIELD",
                                      new String[] {fieldRef.getEuid()});
        }
        TrackedFieldUse fieldUse;
        if (trackedFieldUse == null) {
            // A new use is added to currentTrackingPoint's own collection, so it is saved together
            // with the point in postVisit(Point, ...).
            fieldUse = currentTrackingPoint.addTrackedFieldUse();
        } else {
            fieldUse = trackedFieldUse;
        }

        boolean modified = false;
        ID<POType.Snapshot> newSnapshotId = getSnapshotID(fieldRef);
        ID<POType.Snapshot> oldSnapshotId = fieldUse.getSnapshotId();
        if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId)) {
            fieldUse.setSnapshotId(newSnapshotId);
            modified = true;
        }
        ID<POType.Perf.TrackedField> oldFieldId = fieldUse.getTrackedFieldId();
        // The field id is copied only when the referenced field has one. A field not yet saved,
        // and so without an id, leaves the use's field link unset.
        if (trackedField.getTrackedFieldId() != null &&
            (oldFieldId == null || !oldFieldId.equals(trackedField.getTrackedFieldId()))) {
                fieldUse.setTrackedFieldId(trackedField.getTrackedFieldId());
                modified = true;
            }
        ID<POType.Perf.TrackingGroup> oldTrackingGroupId = fieldUse.getTrackingGroupId();
        // The use's group id follows the current point's group id, which visit(Point, ...) has
        // already synced to currentGroup.
        if (oldTrackingGroupId == null ||
            !oldTrackingGroupId.equals(currentTrackingPoint.getTrackingGroupId())) {
            fieldUse.setTrackingGroupId(currentTrackingPoint.getTrackingGroupId());
            modified = true;
        }
        if (fieldUse.getArchived() != null) {
            fieldUse.setArchived( null);
            modified = true;
        }
        if (modified) {
            fieldUsesModified = true;
        }
        return fieldUse;
    }

    public void delete(TrackedFieldUse fieldUse)
            throws AlraNoException, LoaderException {
    }

    /**
     * Sets currentTimingInterval, which the following bound visits attach to, and saves the
     * interval when any property differed. Bound changes are saved later by postVisit(Interval,
     * ...).
     */
    public TimingInterval visit(Interval interval,
                                TimingInterval timingIntervalEntity)
            throws AlraNoException, LoaderException {
        final String METHOD_NAME = "visit";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"visit(" + interval + ", " + timingIntervalEntity + ")");
        }
        if (timingIntervalEntity == null) {
            currentTimingInterval =
            TimingIntervalFactory.getInstance().createTimingInterval();
        } else {
            currentTimingInterval = timingIntervalEntity;
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"visit - currentTimingInterval " + currentTimingInterval);
        }
        boolean modified = false;
        ID<POType.Perf.SystemDefinition> oldSystemId = currentTimingInterval.getSystemId();
        if (oldSystemId == null || !oldSystemId.equals(currentSystemDefinition.getSystemId())) {
            currentTimingInterval.setSystemId(currentSystemDefinition.getSystemId());
            modified = true;
        }
        // The parsed snapshot id is not kept here, and no snapshot id is stored on the interval
        // itself; only its bounds receive one.
        getSnapshotID(interval);
        String oldExternalUniqueId = currentTimingInterval.getExternalUniqueId();
        if (oldExternalUniqueId == null || !oldExternalUniqueId.equals(interval.getEuid())) {
            currentTimingInterval.setExternalUniqueId(interval.getEuid());
            modified = true;
        }

        // isAuto is a primitive, so a missing value cannot be spotted the way null is for other
        // properties. A new interval is therefore always given the definition's value, and an
        // existing one only when the value differs.
        boolean oldIsAuto = currentTimingInterval.getIsAuto();
        if (timingIntervalEntity == null || oldIsAuto != interval.getIsAuto()) {
            currentTimingInterval.setIsAuto(interval.getIsAuto());
            modified = true;
        }
        String oldName = currentTimingInterval.getName();
        if (oldName == null || !oldName.equals(interval.getName())) {
            currentTimingInterval.setName(interval.getName());
            modified = true;
        }

        String oldDescription = currentTimingInterval.getDescription();
        if (oldDescription == null ||
            !oldDescription.equals(interval.getDescription())) {
                currentTimingInterval.setDescription(adjustDescription(interval.getDescription()));
                modified = true;
            }
        Integer oldStartBoundType = currentTimingInterval.getStartBound();
        // The start and end choices are trimmed before TimingInterval.getBoundType maps them to
        // Integer codes. This keeps surrounding whitespace in the definition from producing a
        // mismatch, and a change, on every load.
        if (oldStartBoundType == null ||
            !oldStartBoundType.equals(TimingInterval.getBoundType(
                    interval.getStart().getChoose().trim()))) {
            currentTimingInterval.setStartBound(TimingInterval.
                                               getBoundType(interval.getStart().
                                                            getChoose().
                                                            trim()));
            modified = true;
        }
        Integer oldEndBoundType = currentTimingInterval.getEndBound();
        if (oldEndBoundType == null ||
            !oldEndBoundType.equals(TimingInterval.getBoundType(
                    interval.getEnd().getChoose().trim()))) {
            currentTimingInterval.setEndBound(TimingInterval.getBoundType(interval.getEnd().
                                                                          getChoose().
                                                                          trim()));
            modified = true;
        }
        if (currentTimingInterval.getArchived() != null) {
            currentTimingInterval.setArchived( null);
            modified = true;
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"visit - currentTimingInterval now " + currentTimingInterval);
        }
        if (modified) {
            if (logger.isLoggable(Level.FINER)) {
                logger.logp(Level.FINER,CLASS_NAME,METHOD_NAME,currentTimingInterval.toString());
            }
            try {
                TimingIntervalFactory.getInstance().save(currentTimingInterval);
            }
            catch (Exception ex) {
                Manager.Ffdc.log(ex, this, CLASS_NAME, METHOD_NAME, new Object[]{"VTINT1", currentTimingInterval.toString()});
                logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,currentTimingInterval.toString());
                throw new AlraNoException("Error PDW SystemDefinition to database:" + currentTimingInterval, ex);
            }
        }
        return currentTimingInterval;
    }

    public void delete(TimingInterval timingIntervalEntity)
            throws AlraNoException, LoaderException {
    }

    /**
     * Saves the interval once more only when a bound visit flagged a change, since bounds added or
     * edited in visit(Integer, PointRef, ...) are persisted only through this save.
     */
    public TimingInterval postVisit(Interval interval,
                                    TimingInterval timingIntervalEntity)
            throws AlraNoException, LoaderException {
        if (boundsModified) {
            final String METHOD_NAME = "postVisit(Interval,TimingInterval)";
            if (logger.isLoggable(Level.FINER)) {
                logger.logp(Level.FINER,CLASS_NAME,METHOD_NAME,timingIntervalEntity.toString());
            }
            try {
                TimingIntervalFactory.getInstance().save(timingIntervalEntity);
            } catch (Exception ex) {
                Manager.Ffdc.log(ex, this, CLASS_NAME, METHOD_NAME, new Object[]{"PVTI1", timingIntervalEntity.toString()});
                logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,timingIntervalEntity.toString());
                throw new AlraNoException("Error PDW SystemDefinition to database:" + timingIntervalEntity, ex);
            }
        }
        return timingIntervalEntity;
    }

    /**
     * Start and end nodes need no work of their own. Their point references are handled by
     * visit(Integer, PointRef, ...), which receives the bound type directly.
     */
    public void visit(Start start, TimingInterval timingIntervalEntity)
            throws AlraNoException, LoaderException {

    }

    public void postVisit(Start start, TimingInterval timingIntervalEntity)
            throws AlraNoException, LoaderException {

    }

    public void visit(End end, TimingInterval timingIntervalEntity)
            throws AlraNoException, LoaderException {

    }

    public void postVisit(End end, TimingInterval timingIntervalEntity)
            throws AlraNoException, LoaderException {

    }

    /**
     * Creates or updates one bound of currentTimingInterval that ties the interval to a tracking
     * point. The type is the bound kind passed in for a start or an end. trackingPoint must be
     * non-null because its id is read without a check.
     */
    public TimingIntervalBound visit(Integer type, PointRef pointRef,
                                     TimingIntervalBound bound,
                                     TrackingPoint trackingPoint)
            throws AlraNoException, LoaderException {
        final String METHOD_NAME = "visit";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"visit(" + type + ", " + pointRef + ", " + bound + ", " + trackingPoint + ")");
        }
        TimingIntervalBound timingIntervalBound;
        if (bound == null) {
            // A new bound is added to the current interval's own collection, which is why
            // visit(Interval, ...) must run first and why postVisit(Interval, ...) is what saves
            // it.
            timingIntervalBound = currentTimingInterval.addTimingIntervalBound();
        } else {
            timingIntervalBound = bound;
        }
        boolean modified = false;
        ID<POType.Snapshot> newSnapshotId = getSnapshotID(pointRef);
        ID<POType.Snapshot> oldSnapshotId = timingIntervalBound.getSnapshotId();
        if (oldSnapshotId == null || !oldSnapshotId.equals(newSnapshotId)) {
            timingIntervalBound.setSnapshotId(newSnapshotId);
            modified = true;
        }
        ID<POType.Perf.TrackingPoint> oldTrackingPointId = timingIntervalBound.getTrackingPointId();
        if (oldTrackingPointId == null ||
            !oldTrackingPointId.equals(trackingPoint.getTrackingPointId())) {
            timingIntervalBound.setTrackingPointId(trackingPoint.getTrackingPointId());
            modified = true;
        }
        Integer oldType = timingIntervalBound.getBound();
        if (oldType == null || !oldType.equals(type)) {
            timingIntervalBound.setBound(type);
            modified = true;
        }

        if (timingIntervalBound.getArchived() != null) {
            timingIntervalBound.setArchived( null);
            modified = true;
        }
        if (modified) {
            boundsModified = true;
        }
        return timingIntervalBound;
    }

    public void delete(Integer type, TimingIntervalBound bound)
            throws AlraNoException, LoaderException {

    }

    /**
     * Reads the node's external snapshot id string, parses it with ID.fromExternalString and
     * retypes it as a snapshot id. Every snapshot comparison in this class goes through here.
     */
    private ID<POType.Snapshot> getSnapshotID(ExternallyIdentifiedType obj) {
        return POType.Snapshot.cast(ID.fromExternalString(obj.getSnapshotId()));
    }

    /**
     * Null passes through unchanged. For example, a 200000-character description logs
     * DESCRIPTION_TOO_LONG with the limit and keeps its first 174762 characters. The limit counts
     * Java chars, so a surrogate pair at the cut point is split.
     */
    private String adjustDescription(String description) {
        if (description != null) {
            if (description.length() > MAX_DESCRIPTION_LENGTH) {
                logger.log(Level.WARNING,"DESCRIPTION_TOO_LONG", new Object[]{MAX_DESCRIPTION_LENGTH});
                return description.substring(0, MAX_DESCRIPTION_LENGTH);
            }
        }
        return description;
    }


}
