/*
 * Maps PFS_TRACKING_POINT rows to TrackingPoint objects and PFS_TRACKED_FIELD_USE rows to their
 * uses, through TrackingStore's JDBC template. Each finder passes its points through withUses,
 * which runs one use query per point. save updates or inserts the point row depending on whether
 * its id exists. It then deletes all the point's use rows and inserts one row per use, so the
 * stored uses always match the in-memory list after a save.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/** Reads and writes the tracking points of PFS_TRACKING_POINT with their field uses (PFS_TRACKED_FIELD_USE). */
public class TrackingPointFactory
{
    private static final TrackingPointFactory instance = new TrackingPointFactory();

    private static final ParameterizedRowMapper<TrackingPoint> MAPPER = new ParameterizedRowMapper<TrackingPoint>() {
        public TrackingPoint mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            TrackingPoint point = new TrackingPoint();
            point.setTrackingPointId(TrackingStore.uuid(POType.Perf.TrackingPoint, rs, "TRACKING_POINT_ID"));
            point.setTrackingGroupId(TrackingStore.uuid(POType.Perf.TrackingGroup, rs, "TRACKING_GROUP_ID"));
            point.setSystemId(TrackingStore.number(POType.Perf.SystemDefinition, rs, "SYSTEM_ID"));
            point.setSnapshotId(TrackingStore.snapshot(rs));
            point.setExternalUniqueId(rs.getString("EXTERNAL_UNIQUE_ID"));
            point.setName(rs.getString("NAME"));
            point.setDescription(rs.getString("DESCRIPTION"));
            point.setType(rs.getString("POINT_TYPE"));
            point.setLocalProcessGuid(rs.getString("LOCAL_PROCESS_GUID"));
            point.setProcessItemId(rs.getString("PROCESS_ITEM_ID"));
            point.setArchived(rs.getTimestamp("ARCHIVED"));
            return point;
        }
    };

    /**
     * TRACKING_POINT_ID is not mapped, because a use is found only through its point and added to
     * that point's list.
     */
    private static final ParameterizedRowMapper<TrackedFieldUse> USE_MAPPER = new ParameterizedRowMapper<TrackedFieldUse>() {
        public TrackedFieldUse mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            TrackedFieldUse use = new TrackedFieldUse();
            use.setTrackedFieldId(TrackingStore.uuid(POType.Perf.TrackedField, rs, "TRACKED_FIELD_ID"));
            use.setTrackingGroupId(TrackingStore.uuid(POType.Perf.TrackingGroup, rs, "TRACKING_GROUP_ID"));
            use.setSnapshotId(TrackingStore.snapshot(rs));
            use.setArchived(rs.getTimestamp("ARCHIVED"));
            return use;
        }
    };

    public static TrackingPointFactory getInstance()
    {
        return instance;
    }

    /** A new point with a new id, not saved yet. */
    public TrackingPoint createTrackingPoint() throws AlraNoException
    {
        TrackingPoint point = new TrackingPoint();
        // The id comes from TrackingStore.newId, which can throw AlraNoException.
        point.setTrackingPointId(TrackingStore.newId(POType.Perf.TrackingPoint));
        return point;
    }

    public List<TrackingPoint> findAll(ID<POType.Perf.TrackingGroup> trackingGroupId)
    {
        // No order by is used, so points come back in whatever order the database returns.
        return withUses(TrackingStore.jdbc().query("select * from PFS_TRACKING_POINT where TRACKING_GROUP_ID = ?", MAPPER, TrackingStore.db(trackingGroupId)));
    }

    public TrackingPoint findByPrimaryKey(ID<POType.Perf.TrackingPoint> id)
    {
        List<TrackingPoint> found = withUses(TrackingStore.jdbc().query("select * from PFS_TRACKING_POINT where TRACKING_POINT_ID = ?", MAPPER, TrackingStore.db(id)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The point of the system with the snapshot and external unique id, or null. */
    public TrackingPoint findByExternalId(ID<POType.Perf.SystemDefinition> systemId, ID<POType.Snapshot> snapshotId, String externalUniqueId)
    {
        // Searches by system, not by group. When several rows match, only the first in result
        // order is returned.
        List<TrackingPoint> found = withUses(TrackingStore.jdbc().query(
            "select * from PFS_TRACKING_POINT where SYSTEM_ID = ? and SNAPSHOT_ID = ? and EXTERNAL_UNIQUE_ID = ?",
            MAPPER, TrackingStore.db(systemId), TrackingStore.db(snapshotId), externalUniqueId));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Fills each point's own use list in place and returns the same list it was given.
     */
    private List<TrackingPoint> withUses(List<TrackingPoint> points)
    {
        for (TrackingPoint point : points) {
            point.getTrackedFieldUses().addAll(TrackingStore.jdbc().query(
                "select * from PFS_TRACKED_FIELD_USE where TRACKING_POINT_ID = ?", USE_MAPPER, TrackingStore.db(point.getTrackingPointId())));
        }
        return points;
    }

    /** Saves the point and replaces its field uses with those it holds. */
    public void save(TrackingPoint point)
    {
        SimpleJdbcTemplate jdbc = TrackingStore.jdbc();
        // Converted once and used for the point row, the delete and every use row.
        Object id = TrackingStore.db(point.getTrackingPointId());
        // The order matches both statements' placeholders, with the id last, so one array serves
        // update and insert.
        Object[] values = {TrackingStore.db(point.getTrackingGroupId()), TrackingStore.db(point.getSystemId()), TrackingStore.db(point.getSnapshotId()),
            point.getExternalUniqueId(), point.getName(), point.getDescription(), point.getType(), point.getLocalProcessGuid(),
            point.getProcessItemId(), point.getArchived(), id};
        if (TrackingStore.exists("select count(*) from PFS_TRACKING_POINT where TRACKING_POINT_ID = ?", id)) {
            jdbc.update("update PFS_TRACKING_POINT set TRACKING_GROUP_ID = ?, SYSTEM_ID = ?, SNAPSHOT_ID = ?, EXTERNAL_UNIQUE_ID = ?, NAME = ?, DESCRIPTION = ?, POINT_TYPE = ?, LOCAL_PROCESS_GUID = ?, PROCESS_ITEM_ID = ?, ARCHIVED = ? where TRACKING_POINT_ID = ?", values);
        } else {
            jdbc.update("insert into PFS_TRACKING_POINT (TRACKING_GROUP_ID, SYSTEM_ID, SNAPSHOT_ID, EXTERNAL_UNIQUE_ID, NAME, DESCRIPTION, POINT_TYPE, LOCAL_PROCESS_GUID, PROCESS_ITEM_ID, ARCHIVED, TRACKING_POINT_ID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
        }
        // Deleting before reinserting makes the table match the list. A use removed from the list
        // is gone, and an empty list leaves none. Duplicate uses in the list each become a row.
        jdbc.update("delete from PFS_TRACKED_FIELD_USE where TRACKING_POINT_ID = ?", id);
        for (TrackedFieldUse use : point.getTrackedFieldUses()) {
            jdbc.update("insert into PFS_TRACKED_FIELD_USE (TRACKING_POINT_ID, TRACKED_FIELD_ID, TRACKING_GROUP_ID, SNAPSHOT_ID, ARCHIVED) values (?, ?, ?, ?, ?)",
                id, TrackingStore.db(use.getTrackedFieldId()), TrackingStore.db(use.getTrackingGroupId()), TrackingStore.db(use.getSnapshotId()), use.getArchived());
        }
    }
}
