/*
 * Holds one tracking group of a system and the tracked fields it owns. addTrackedField creates a
 * field already stamped with the group's current id. TrackingGroupFactory fills the field list
 * when loading and writes every field in it when saving the group.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/** A tracking group of a system with its tracked fields (PFS_TRACKING_GROUP). */
public class TrackingGroup implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Perf.TrackingGroup> trackingGroupId;
    private ID<POType.Perf.SystemDefinition> systemId;
    private ID<POType.Snapshot> snapshotId;
    private String externalUniqueId;
    private String name;
    private String description;
    private Timestamp archived;
    /**
     * There is no setter, so this list is changed only through addTrackedField, getTrackedFields
     * or the factory's addAll.
     */
    private List<TrackedField> trackedFields = new ArrayList<TrackedField>();

    /**
     * Returns whatever TrackingStore.copy produces for this group.
     */
    public Object clonePO()
    {
        return TrackingStore.copy(this);
    }

    /** Adds a new field to the group, saved with it. */
    public TrackedField addTrackedField()
    {
        TrackedField field = new TrackedField();
        // The field takes the id the group has at this moment, which may still be null.
        // TrackingGroupFactory.save sets it again from the group in any case.
        field.setTrackingGroupId(trackingGroupId);
        trackedFields.add(field);
        return field;
    }

    public List<TrackedField> getTrackedFields() { return trackedFields; }

    public ID<POType.Perf.TrackingGroup> getTrackingGroupId() { return trackingGroupId; }

    /**
     * Returns the same value as getTrackingGroupId.
     */
    public ID<POType.Perf.TrackingGroup> getId() { return trackingGroupId; }

    public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> trackingGroupId) { this.trackingGroupId = trackingGroupId; }

    public ID<POType.Perf.SystemDefinition> getSystemId() { return systemId; }

    public void setSystemId(ID<POType.Perf.SystemDefinition> systemId) { this.systemId = systemId; }

    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId) { this.snapshotId = snapshotId; }

    public String getExternalUniqueId() { return externalUniqueId; }

    public void setExternalUniqueId(String externalUniqueId) { this.externalUniqueId = externalUniqueId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public Timestamp getArchived() { return archived; }

    public void setArchived(Timestamp archived) { this.archived = archived; }

    @Override
    public String toString()
    {
        // Includes each field's toString, so the output grows with the number of fields.
        return "TrackingGroup[" + trackingGroupId + ", " + externalUniqueId + " " + name + ", fields " + trackedFields + "]";
    }
}
