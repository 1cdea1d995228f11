/*
 * Holds one row linking a timing interval to a tracking point, together with its snapshot and
 * archive time. The bound field says whether the point starts or ends the interval; TimingInterval
 * groups bounds by that code. The bound carries no interval id of its own, because the owning
 * interval supplies it when TimingIntervalFactory saves.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;

/** A tracking point that starts or ends a timing interval (PFS_TIMING_INTERVAL_BOUND). */
public class TimingIntervalBound implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * These type codes are stored in the BOUND column. TimingInterval.getBounds compares them with
     * equals, so a bound must carry one of them to appear in a start or end map.
     */
    public static final Integer INTERVAL_START = Integer.valueOf(1);
    public static final Integer INTERVAL_END = Integer.valueOf(2);

    /**
     * Read from the row by TrackingStore.snapshot and written back through TrackingStore.db.
     */
    private ID<POType.Snapshot> snapshotId;
    private ID<POType.Perf.TrackingPoint> trackingPointId;
    private Integer bound;
    private Timestamp archived;

    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId) { this.snapshotId = snapshotId; }

    public ID<POType.Perf.TrackingPoint> getTrackingPointId() { return trackingPointId; }

    public void setTrackingPointId(ID<POType.Perf.TrackingPoint> trackingPointId) { this.trackingPointId = trackingPointId; }

    public Integer getBound() { return bound; }

    public void setBound(Integer bound) { this.bound = bound; }

    public Timestamp getArchived() { return archived; }

    public void setArchived(Timestamp archived) { this.archived = archived; }

    @Override
    public String toString()
    {
        // Shows only the type code and tracking point, which are the two values getBounds uses.
        return "TimingIntervalBound[" + bound + ", " + trackingPointId + "]";
    }
}
