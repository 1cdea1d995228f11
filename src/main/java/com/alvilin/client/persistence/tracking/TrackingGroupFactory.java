/*
 * Maps PFS_TRACKING_GROUP rows to TrackingGroup objects and PFS_TRACKED_FIELD rows to their
 * fields, through TrackingStore's JDBC template. Every finder passes its groups through
 * withFields, which runs one field query per group, so returned groups always carry their fields.
 * save updates or inserts the group row depending on whether its id exists. It then does the same
 * for each field, first assigning a new id to any field that has none. Fields are never deleted
 * here, so a field dropped from the list keeps its row.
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

/** Reads and writes the tracking groups of PFS_TRACKING_GROUP with their fields (PFS_TRACKED_FIELD). */
public class TrackingGroupFactory
{
    private static final TrackingGroupFactory instance = new TrackingGroupFactory();

    /**
     * Ids are read with TrackingStore.uuid, except the system id, which is read with
     * TrackingStore.number.
     */
    private static final ParameterizedRowMapper<TrackingGroup> MAPPER = new ParameterizedRowMapper<TrackingGroup>() {
        public TrackingGroup mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            TrackingGroup group = new TrackingGroup();
            group.setTrackingGroupId(TrackingStore.uuid(POType.Perf.TrackingGroup, rs, "TRACKING_GROUP_ID"));
            group.setSystemId(TrackingStore.number(POType.Perf.SystemDefinition, rs, "SYSTEM_ID"));
            group.setSnapshotId(TrackingStore.snapshot(rs));
            group.setExternalUniqueId(rs.getString("EXTERNAL_UNIQUE_ID"));
            group.setName(rs.getString("NAME"));
            group.setDescription(rs.getString("DESCRIPTION"));
            group.setArchived(rs.getTimestamp("ARCHIVED"));
            return group;
        }
    };

    private static final ParameterizedRowMapper<TrackedField> FIELD_MAPPER = new ParameterizedRowMapper<TrackedField>() {
        public TrackedField mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            TrackedField field = new TrackedField();
            field.setTrackedFieldId(TrackingStore.uuid(POType.Perf.TrackedField, rs, "TRACKED_FIELD_ID"));
            field.setTrackingGroupId(TrackingStore.uuid(POType.Perf.TrackingGroup, rs, "TRACKING_GROUP_ID"));
            field.setSnapshotId(TrackingStore.snapshot(rs));
            field.setExternalUniqueId(rs.getString("EXTERNAL_UNIQUE_ID"));
            field.setName(rs.getString("NAME"));
            field.setDescription(rs.getString("DESCRIPTION"));
            field.setFieldType(TrackingStore.integer(rs, "FIELD_TYPE"));
            field.setArchived(rs.getTimestamp("ARCHIVED"));
            return field;
        }
    };

    public static TrackingGroupFactory getInstance()
    {
        return instance;
    }

    /** A new group with a new id, not saved yet. */
    public TrackingGroup createTrackingGroup() throws AlraNoException
    {
        TrackingGroup group = new TrackingGroup();
        // The id comes from TrackingStore.newId, which can throw AlraNoException.
        group.setTrackingGroupId(TrackingStore.newId(POType.Perf.TrackingGroup));
        return group;
    }

    /** The groups of the system, with their fields. */
    public List<TrackingGroup> findAll(ID<POType.Perf.SystemDefinition> systemId)
    {
        // Groups are ordered by NAME, and withFields orders each group's fields by NAME as well.
        return withFields(TrackingStore.jdbc().query("select * from PFS_TRACKING_GROUP where SYSTEM_ID = ? order by NAME", MAPPER, TrackingStore.db(systemId)));
    }

    /** The group of the system with the snapshot and external unique id, or null. */
    public TrackingGroup findByExternalId(ID<POType.Perf.SystemDefinition> systemId, ID<POType.Snapshot> snapshotId, String externalUniqueId)
    {
        // Several rows can match, and then only the first one in result order is returned. All
        // matches still get their fields loaded first.
        List<TrackingGroup> found = withFields(TrackingStore.jdbc().query(
            "select * from PFS_TRACKING_GROUP where SYSTEM_ID = ? and SNAPSHOT_ID = ? and EXTERNAL_UNIQUE_ID = ?",
            MAPPER, TrackingStore.db(systemId), TrackingStore.db(snapshotId), externalUniqueId));
        return found.isEmpty() ? null : found.get(0);
    }

    public TrackingGroup findByPrimaryKey(ID<POType.Perf.TrackingGroup> id)
    {
        List<TrackingGroup> found = withFields(TrackingStore.jdbc().query("select * from PFS_TRACKING_GROUP where TRACKING_GROUP_ID = ?", MAPPER, TrackingStore.db(id)));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Adds the fields to each group's own list in place and returns the same list it was given.
     */
    private List<TrackingGroup> withFields(List<TrackingGroup> groups)
    {
        for (TrackingGroup group : groups) {
            group.getTrackedFields().addAll(TrackingStore.jdbc().query(
                "select * from PFS_TRACKED_FIELD where TRACKING_GROUP_ID = ? order by NAME", FIELD_MAPPER, TrackingStore.db(group.getTrackingGroupId())));
        }
        return groups;
    }

    /** Saves the group and its fields; a field without an id gets a new one. */
    public void save(TrackingGroup group) throws AlraNoException
    {
        SimpleJdbcTemplate jdbc = TrackingStore.jdbc();
        // Converted once and reused both for the group row and as the TRACKING_GROUP_ID of every
        // field row.
        Object id = TrackingStore.db(group.getTrackingGroupId());
        // The value order matches both statements' placeholders, with the id last.
        Object[] values = {TrackingStore.db(group.getSystemId()), TrackingStore.db(group.getSnapshotId()), group.getExternalUniqueId(),
            group.getName(), group.getDescription(), group.getArchived(), id};
        if (TrackingStore.exists("select count(*) from PFS_TRACKING_GROUP where TRACKING_GROUP_ID = ?", id)) {
            jdbc.update("update PFS_TRACKING_GROUP set SYSTEM_ID = ?, SNAPSHOT_ID = ?, EXTERNAL_UNIQUE_ID = ?, NAME = ?, DESCRIPTION = ?, ARCHIVED = ? where TRACKING_GROUP_ID = ?", values);
        } else {
            jdbc.update("insert into PFS_TRACKING_GROUP (SYSTEM_ID, SNAPSHOT_ID, EXTERNAL_UNIQUE_ID, NAME, DESCRIPTION, ARCHIVED, TRACKING_GROUP_ID) values (?, ?, ?, ?, ?, ?, ?)", values);
        }
        for (TrackedField field : group.getTrackedFields()) {
            // The new id is written back onto the field object. A second save therefore updates
            // that row instead of inserting another one.
            if (field.getTrackedFieldId() == null) {
                field.setTrackedFieldId(TrackingStore.newId(POType.Perf.TrackedField));
            }
            // Re-stamps the field with its owning group, even if it came from another group or was
            // added before the group had an id.
            field.setTrackingGroupId(group.getTrackingGroupId());
            Object fieldId = TrackingStore.db(field.getTrackedFieldId());
            Object[] fieldValues = {id, TrackingStore.db(field.getSnapshotId()), field.getExternalUniqueId(), field.getName(),
                field.getDescription(), field.getFieldType(), field.getArchived(), fieldId};
            // Each field gets its own existence check, which costs one count query and one write
            // per field.
            if (TrackingStore.exists("select count(*) from PFS_TRACKED_FIELD where TRACKED_FIELD_ID = ?", fieldId)) {
                jdbc.update("update PFS_TRACKED_FIELD set TRACKING_GROUP_ID = ?, SNAPSHOT_ID = ?, EXTERNAL_UNIQUE_ID = ?, NAME = ?, DESCRIPTION = ?, FIELD_TYPE = ?, ARCHIVED = ? where TRACKED_FIELD_ID = ?", fieldValues);
            } else {
                jdbc.update("insert into PFS_TRACKED_FIELD (TRACKING_GROUP_ID, SNAPSHOT_ID, EXTERNAL_UNIQUE_ID, NAME, DESCRIPTION, FIELD_TYPE, ARCHIVED, TRACKED_FIELD_ID) values (?, ?, ?, ?, ?, ?, ?, ?)", fieldValues);
            }
        }
    }
}
