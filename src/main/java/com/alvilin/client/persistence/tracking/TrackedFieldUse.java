/*
 * Records that a tracking point uses one tracked field of a group, together with a snapshot and an
 * archive time. There is no tracking point id field. TrackingPointFactory reads uses by the owning
 * point's id and writes that id when it saves the point.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;

/** A tracked field that a tracking point records (PFS_TRACKED_FIELD_USE), saved with its point. */
public class TrackedFieldUse implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The field and group ids are stored in the TRACKED_FIELD_ID and TRACKING_GROUP_ID columns.
     * They are set by the caller, because addTrackedFieldUse leaves them null.
     */
    private ID<POType.Perf.TrackedField> trackedFieldId;
    private ID<POType.Perf.TrackingGroup> trackingGroupId;
    private ID<POType.Snapshot> snapshotId;
    private Timestamp archived;

    public ID<POType.Perf.TrackedField> getTrackedFieldId() { return trackedFieldId; }

    public void setTrackedFieldId(ID<POType.Perf.TrackedField> trackedFieldId) { this.trackedFieldId = trackedFieldId; }

    public ID<POType.Perf.TrackingGroup> getTrackingGroupId() { return trackingGroupId; }

    public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> trackingGroupId) { this.trackingGroupId = trackingGroupId; }

    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId) { this.snapshotId = snapshotId; }

    public Timestamp getArchived() { return archived; }

    public void setArchived(Timestamp archived) { this.archived = archived; }

    @Override
    public String toString()
    {
        // Shows only the field id.
        return "TrackedFieldUse[" + trackedFieldId + "]";
    }
}
