/*
 * Callers set the user id and the data, and may then call validate, which runs the same lookups
 * and conversions as store without writing anything. Store does not depend on validate and repeats
 * all of those checks itself. For each record, store first tries a single-row insert into the
 * group's own table and falls back to one LSW_TRACKED_VALUE row per value when that table or any
 * matching column is missing. An unknown system, group, point or field, or a value that fails
 * conversion, ends the call with a LoaderException at the first failing record.
 */
package com.alvilin.server.tracking.dataloader;

import com.alvilin.api.tracking.data.Record;
import com.alvilin.api.tracking.data.SystemData;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.data.Value;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.SystemDefinitionFactory;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.TableFactory;
import com.alvilin.client.persistence.tracking.TrackedField;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.client.persistence.tracking.TrackingGroupFactory;
import com.alvilin.client.persistence.tracking.TrackingPoint;
import com.alvilin.client.persistence.tracking.TrackingPointFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.tracking.loader.Loader;
import com.alvilin.server.tracking.loader.LoaderException;
import com.alvilin.server.tracking.representationmanager.RepresentationManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Loads tracked data: each record goes into its tracking group's table as one row, once the
 * representation manager has made that table with a column for each of the record's fields;
 * else its values go into the tracked value table (LSW_TRACKED_VALUE), one row a value, under the
 * record's group, point and task. Validation checks that the system,
 * each record's group (by snapshot and external unique id), point and fields are defined and that
 * the values fit their fields' types.
 */
public class DataLoader implements Loader, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Second precision with no zone in the pattern, so text is read in the JVM's default time
     * zone.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Written into USER_ID of each LSW_TRACKED_VALUE row; rows in a group's own table carry no
     * user.
     */
    private BigDecimal userid;
    private TrackingData data;
    /**
     * Set only once validate has walked every record without an exception; store neither reads nor
     * resets it.
     */
    private boolean isValidated;

    public void setUserid(BigDecimal userid)
    {
        this.userid = userid;
    }

    public void setData(TrackingData data)
    {
        this.data = data;
    }

    public boolean isValidated()
    {
        return isValidated;
    }

    public void validate() throws LoaderException, AlraNoException
    {
        // The data must be set before this call, because the walk starts from it.
        for (SystemData systemData : data.getSystemData()) {
            SystemDefinition system = findSystem(systemData);
            for (Record record : systemData.getRecord()) {
                TrackingGroup group = findGroup(system, record);
                findPoint(system, group, record);
                for (Value value : record.getValue()) {
                    // Converted only to surface a type mismatch; the result is discarded.
                    toColumnValue(findField(group, value), value);
                }
            }
        }
        isValidated = true;
    }

    public void store() throws LoaderException, AlraNoException
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        for (SystemData systemData : data.getSystemData()) {
            SystemDefinition system = findSystem(systemData);
            for (Record record : systemData.getRecord()) {
                TrackingGroup group = findGroup(system, record);
                TrackingPoint point = findPoint(system, group, record);
                // A record with no time stamp keeps a null TIME_STAMP instead of failing.
                Timestamp timeStamp = record.getTimeStamp() == null ? null : new Timestamp(record.getTimeStamp().getTime());
                // A record is stored one way only: either all of its values go into one
                // group-table row, or each value goes into its own tracked-value row.
                if (storeInGroupTable(jdbc, group, point, record, timeStamp)) {
                    continue;
                }
                for (Value value : record.getValue()) {
                    TrackedField field = findField(group, value);
                    Object columnValue = toColumnValue(field, value);
                    // The converted value lands in exactly one of STRING_VALUE, NUMBER_VALUE and
                    // DATE_VALUE by its Java type; for example, "42" for a number field becomes
                    // BigDecimal 42 in NUMBER_VALUE with the other two null, and null text leaves
                    // all three null.
                    jdbc.update("insert into LSW_TRACKED_VALUE (TRACKING_GROUP_ID, TRACKING_POINT_ID, TRACKED_FIELD_ID, TASK_ID, FUNCTIONAL_TASK_ID, TIME_STAMP,"
                        + " STRING_VALUE, NUMBER_VALUE, DATE_VALUE, SYNCHRONIZATION_ID, USER_ID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        ID.getDBValue(group.getTrackingGroupId()), point == null ? null : ID.getDBValue(point.getTrackingPointId()),
                        ID.getDBValue(field.getTrackedFieldId()), record.getTaskId(), record.getFunctionalTaskId(), timeStamp,
                        columnValue instanceof String ? columnValue : null, columnValue instanceof BigDecimal ? columnValue : null,
                        columnValue instanceof Timestamp ? columnValue : null, data.getSynchronizationId(), userid);
                }
            }
        }
    }

    /** Inserts the record into its group's table; false when the table or a value's column is not made yet. */
    private boolean storeInGroupTable(SimpleJdbcTemplate jdbc, TrackingGroup group, TrackingPoint point, Record record, Timestamp timeStamp)
        throws LoaderException
    {
        Table table = TableFactory.getInstance().findByTrackingGroup(group.getTrackingGroupId());
        // A table name ending in the tracked-value table's name means the group is still kept in
        // the shared table, so the fallback path applies.
        if (table == null || table.getTableName() == null || table.getTableName().endsWith(RepresentationManager.TRACKED_VALUE_TABLE)) {
            return false;
        }
        // These six columns must stay in the same order as the six values added below, since the
        // placeholders bind by position.
        StringBuilder columns = new StringBuilder("TRACKING_POINT_ID, TASK_ID, FUNCTIONAL_TASK_ID, TIME_STAMP, SNAPSHOT_ID, SYNCHRONIZATION_ID");
        List<Object> values = new ArrayList<Object>();
        values.add(point == null ? null : ID.getDBValue(point.getTrackingPointId()));
        values.add(record.getTaskId());
        values.add(record.getFunctionalTaskId());
        values.add(timeStamp);
        values.add(record.getSnapshotId());
        values.add(data.getSynchronizationId());
        for (Value value : record.getValue()) {
            TrackedField field = findField(group, value);
            String columnName = null;
            // There is no break, so if several columns match, the last one wins; a column made for
            // another field type does not match, which sends the record to the fallback path.
            for (Column column : table.getColumns()) {
                if (column.getExternalUniqueId().equals(field.getExternalUniqueId()) && field.getFieldType().equals(column.getFieldType())) {
                    columnName = column.getColumnName();
                }
            }
            if (columnName == null) {
                // Returning before the insert means no partial row is written; the whole record
                // then goes to LSW_TRACKED_VALUE.
                return false;
            }
            // The column name is put in double quotes, with any embedded quote doubled, so a name
            // such as a"b becomes "a""b".
            columns.append(", \"").append(columnName.replace("\"", "\"\"")).append('"');
            values.add(toColumnValue(field, value));
        }
        StringBuilder parameters = new StringBuilder();
        // One placeholder per value; for example, the 6 fixed values plus 2 field values give
        // eight question marks.
        for (int i = 0; i < values.size(); i++) {
            parameters.append(i == 0 ? "?" : ", ?");
        }
        jdbc.update("insert into " + table.getTableName() + " (" + columns + ") values (" + parameters + ")", values.toArray());
        return true;
    }

    private static SystemDefinition findSystem(SystemData systemData) throws LoaderException
    {
        SystemDefinition system = SystemDefinitionFactory.getInstance().findByName(systemData.getName());
        if (system == null) {
            throw new LoaderException("UNKNOWN_SYSTEM", new String[] {systemData.getName()});
        }
        return system;
    }

    private static TrackingGroup findGroup(SystemDefinition system, Record record) throws LoaderException
    {
        // Without a snapshot id the group cannot be looked up, so the record fails as an unknown
        // group; archived groups are rejected the same way.
        TrackingGroup group = record.getSnapshotId() == null ? null : TrackingGroupFactory.getInstance().findByExternalId(
            system.getSystemId(), POType.Snapshot.cast(ID.fromExternalString(record.getSnapshotId())), record.getGroupEuid());
        if (group == null || group.getArchived() != null) {
            throw new LoaderException("UNKNOWN_TRACKING_GROUP", new String[] {record.getGroupEuid(), record.getSnapshotId(), system.getName()});
        }
        return group;
    }

    private static TrackingPoint findPoint(SystemDefinition system, TrackingGroup group, Record record) throws LoaderException
    {
        // The point is optional: a record without a point EUID is stored with a null
        // TRACKING_POINT_ID.
        if (record.getPointEuid() == null) {
            return null;
        }
        TrackingPoint point = TrackingPointFactory.getInstance().findByExternalId(system.getSystemId(),
            POType.Snapshot.cast(ID.fromExternalString(record.getSnapshotId())), record.getPointEuid());
        // A point found under the same snapshot but belonging to another group is rejected.
        if (point == null || !group.getTrackingGroupId().equals(point.getTrackingGroupId())) {
            throw new LoaderException("UNKNOWN_TRACKING_POINT", new String[] {record.getPointEuid(), group.getName()});
        }
        return point;
    }

    private static TrackedField findField(TrackingGroup group, Value value) throws LoaderException
    {
        for (TrackedField field : group.getTrackedFields()) {
            // Archived fields are skipped, so a value whose only matching field is archived counts
            // as unknown; the first live match is used.
            if (field.getExternalUniqueId().equals(value.getEuid()) && field.getArchived() == null) {
                return field;
            }
        }
        throw new LoaderException("UNKNOWN_TRACKED_FIELD", new String[] {value.getEuid(), group.getName()});
    }

    /** The value in the form of its field's column: text, a number or a timestamp. */
    private static Object toColumnValue(TrackedField field, Value value) throws LoaderException
    {
        String text = value.getValue();
        // String fields keep their text exactly as given, untrimmed, and null text stays null for
        // any field type.
        if (text == null || TrackedField.TYPE_STRING.equals(field.getFieldType())) {
            return text;
        }
        try {
            // Number text is trimmed first, so " 12.50 " becomes 12.50; any field type other than
            // string or number is read as a date.
            if (TrackedField.TYPE_NUMBER.equals(field.getFieldType())) {
                return new BigDecimal(text.trim());
            }
            // A fresh formatter is built on each call, as SimpleDateFormat keeps mutable parse
            // state between uses.
            return new Timestamp(new SimpleDateFormat(DATE_FORMAT).parse(text.trim()).getTime());
        } catch (NumberFormatException e) {
            // Bad numbers and bad dates are both reported under the same INVALID_FIELD_VALUE key,
            // together with the field name and the raw text.
            throw new LoaderException("INVALID_FIELD_VALUE", new String[] {field.getName(), text});
        } catch (ParseException e) {
            throw new LoaderException("INVALID_FIELD_VALUE", new String[] {field.getName(), text});
        }
    }
}
