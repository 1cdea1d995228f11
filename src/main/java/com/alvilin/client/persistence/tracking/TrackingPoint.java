/*
 * Holds one tracking point of a group and system, with text fields for its type, local process
 * GUID and process item id. It also holds the tracked field uses the point records. Uses are added
 * through addTrackedFieldUse into one owned list. TrackingPointFactory loads that list by the
 * point's id and, on save, replaces the stored uses with exactly its contents.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/** A tracking point of a group and the fields it records (PFS_TRACKING_POINT). */
public class TrackingPoint implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Perf.TrackingPoint> trackingPointId;
    private ID<POType.Perf.TrackingGroup> trackingGroupId;
    /**
     * Stored alongside the group id. TrackingPointFactory.findByExternalId searches by this id
     * rather than by group.
     */
    private ID<POType.Perf.SystemDefinition> systemId;
    private ID<POType.Snapshot> snapshotId;
    private String externalUniqueId;
    private String name;
    private String description;
    /**
     * Read from and written to the POINT_TYPE column.
     */
    private String type;
    /**
     * Stored as plain text in LOCAL_PROCESS_GUID, and the next field in PROCESS_ITEM_ID. Neither
     * is checked or converted.
     */
    private String localProcessGuid;
    private String processItemId;
    private Timestamp archived;
    /**
     * Final and owned by the point, so the factory's addAll and every caller work on the same
     * list.
     */
    private final List<TrackedFieldUse> trackedFieldUses = new ArrayList<TrackedFieldUse>();

    /** Adds a new field use to the point, saved with it. */
    public TrackedFieldUse addTrackedFieldUse()
    {
        // Unlike TrackingGroup.addTrackedField, no id is filled in here. The caller must set the
        // field and group ids, or save writes nulls.
        TrackedFieldUse use = new TrackedFieldUse();
        trackedFieldUses.add(use);
        return use;
    }

    public List<TrackedFieldUse> getTrackedFieldUses() { return trackedFieldUses; }

    public ID<POType.Perf.TrackingPoint> getTrackingPointId() { return trackingPointId; }

    /**
     * Returns the same value as getTrackingPointId.
     */
    public ID<POType.Perf.TrackingPoint> getId() { return trackingPointId; }

    public void setTrackingPointId(ID<POType.Perf.TrackingPoint> trackingPointId) { this.trackingPointId = trackingPointId; }

    public ID<POType.Perf.TrackingGroup> getTrackingGroupId() { return trackingGroupId; }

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

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getLocalProcessGuid() { return localProcessGuid; }

    public void setLocalProcessGuid(String localProcessGuid) { this.localProcessGuid = localProcessGuid; }

    public String getProcessItemId() { return processItemId; }

    public void setProcessItemId(String processItemId) { this.processItemId = processItemId; }

    public Timestamp getArchived() { return archived; }

    public void setArchived(Timestamp archived) { this.archived = archived; }

    @Override
    public String toString()
    {
        // Includes every use's toString.
        return "TrackingPoint[" + trackingPointId + ", " + externalUniqueId + " " + name + ", uses " + trackedFieldUses + "]";
    }
}
