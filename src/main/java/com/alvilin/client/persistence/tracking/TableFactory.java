/*
 * Reads tables with their columns and saves both, through the shared template of TrackingStore and
 * one shared instance. Every finder maps table rows with MAPPER and passes the list through
 * withColumns, which runs one column query per table, so n tables cost n+1 queries. save assigns a
 * missing id, upserts the table row, then deletes and reinserts all of its columns, so the columns
 * list alone decides the stored columns.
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

/** Reads and writes the tracking groups' tables (PFS_TABLE) with their columns (PFS_COLUMN). */
public class TableFactory
{
    private static final TableFactory instance = new TableFactory();

    /**
     * The tracking group id is read with TrackingStore.uuid and the table and system ids with
     * number; REP_STATUS and REP_ACTION go through integer so that the Integer fields can carry
     * them.
     */
    private static final ParameterizedRowMapper<Table> MAPPER = new ParameterizedRowMapper<Table>() {
        public Table mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            Table table = new Table();
            table.setTableId(TrackingStore.number(POType.Perf.Table, rs, "TABLE_ID"));
            table.setTrackingGroupId(TrackingStore.uuid(POType.Perf.TrackingGroup, rs, "TRACKING_GROUP_ID"));
            table.setSystemId(TrackingStore.number(POType.Perf.SystemDefinition, rs, "SYSTEM_ID"));
            table.setTrackingGroupName(rs.getString("TRACKING_GROUP_NAME"));
            table.setTableName(rs.getString("TABLE_NAME"));
            table.setNewTableName(rs.getString("NEW_TABLE_NAME"));
            table.setNewConstrPrefix(rs.getString("NEW_CONSTR_PREFIX"));
            table.setRepStatus(TrackingStore.integer(rs, "REP_STATUS"));
            table.setRepAction(TrackingStore.integer(rs, "REP_ACTION"));
            table.setArchived(rs.getTimestamp("ARCHIVED"));
            return table;
        }
    };

    /**
     * Maps a column row; TABLE_ID and COLUMN_INDEX are not kept in the bean, since the owning
     * Table and the list position stand for them.
     */
    private static final ParameterizedRowMapper<Column> COLUMN_MAPPER = new ParameterizedRowMapper<Column>() {
        public Column mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            Column column = new Column();
            column.setExternalUniqueId(rs.getString("EXTERNAL_UNIQUE_ID"));
            column.setTrackedFieldName(rs.getString("TRACKED_FIELD_NAME"));
            column.setFieldType(TrackingStore.integer(rs, "FIELD_TYPE"));
            column.setColumnName(rs.getString("COLUMN_NAME"));
            column.setNewColumnName(rs.getString("NEW_COLUMN_NAME"));
            column.setNewFieldType(TrackingStore.integer(rs, "NEW_FIELD_TYPE"));
            column.setAllocated(rs.getTimestamp("ALLOCATED"));
            column.setArchived(rs.getTimestamp("ARCHIVED"));
            return column;
        }
    };

    public static TableFactory getInstance()
    {
        return instance;
    }

    public List<Table> findAll()
    {
        return withColumns(TrackingStore.jdbc().query("select * from PFS_TABLE order by TABLE_ID", MAPPER));
    }

    /** The tables with the status (RepresentationManager.STATUS_*). */
    public List<Table> findByStatus(int status)
    {
        // REP_STATUS = ? never matches a null status, so tables with no pending action are not
        // returned.
        return withColumns(TrackingStore.jdbc().query("select * from PFS_TABLE where REP_STATUS = ? order by TABLE_ID", MAPPER, status));
    }

    public Table findByPrimaryKey(ID<POType.Perf.Table> id)
    {
        List<Table> found = withColumns(TrackingStore.jdbc().query("select * from PFS_TABLE where TABLE_ID = ?", MAPPER, TrackingStore.db(id)));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The table of the tracking group, or null: one table serves the group in all the snapshots of
     * its system (the groups of its external unique id), which its rows tell apart by SNAPSHOT_ID.
     */
    public Table findByTrackingGroup(ID<POType.Perf.TrackingGroup> trackingGroupId)
    {
        // s is a group that owns the table and g is the group asked for; they need only share
        // SYSTEM_ID and EXTERNAL_UNIQUE_ID. E.g. with groups A and B of one system and one
        // external id, and the table on A, asking for B joins g=B to s=A and returns A's table.
        // When several tables match, the first by TABLE_ID wins.
        List<Table> found = withColumns(TrackingStore.jdbc().query("select t.* from PFS_TABLE t join PFS_TRACKING_GROUP s on s.TRACKING_GROUP_ID = t.TRACKING_GROUP_ID"
            + " join PFS_TRACKING_GROUP g on g.SYSTEM_ID = s.SYSTEM_ID and g.EXTERNAL_UNIQUE_ID = s.EXTERNAL_UNIQUE_ID where g.TRACKING_GROUP_ID = ? order by t.TABLE_ID",
            MAPPER, TrackingStore.db(trackingGroupId)));
        return found.isEmpty() ? null : found.get(0);
    }

    private List<Table> withColumns(List<Table> tables)
    {
        for (Table table : tables) {
            // addAll appends to the empty list each mapped Table starts with; ordering by
            // COLUMN_INDEX gives back the order save wrote.
            table.getColumns().addAll(TrackingStore.jdbc().query("select * from PFS_COLUMN where TABLE_ID = ? order by COLUMN_INDEX", COLUMN_MAPPER,
                TrackingStore.db(table.getTableId())));
        }
        return tables;
    }

    /** Saves the table and replaces its columns; a table without an id gets a new one. */
    public void save(Table table) throws AlraNoException
    {
        SimpleJdbcTemplate jdbc = TrackingStore.jdbc();
        // Only a table with no id gets a new one; a table with an id keeps it even if no row
        // exists yet, and is then inserted under it.
        if (table.getTableId() == null) {
            table.setTableId(TrackingStore.newId(POType.Perf.Table));
        }
        Object id = TrackingStore.db(table.getTableId());
        // TABLE_ID comes last so the same array fits both statements: it is the WHERE value of the
        // update and the last column of the insert.
        Object[] values = {TrackingStore.db(table.getTrackingGroupId()), TrackingStore.db(table.getSystemId()), table.getTrackingGroupName(),
            table.getTableName(), table.getNewTableName(), table.getNewConstrPrefix(), table.getRepStatus(), table.getRepAction(),
            table.getArchived(), id};
        if (TrackingStore.exists("select count(*) from PFS_TABLE where TABLE_ID = ?", id)) {
            jdbc.update("update PFS_TABLE set TRACKING_GROUP_ID = ?, SYSTEM_ID = ?, TRACKING_GROUP_NAME = ?, TABLE_NAME = ?, NEW_TABLE_NAME = ?, NEW_CONSTR_PREFIX = ?, REP_STATUS = ?, REP_ACTION = ?, ARCHIVED = ? where TABLE_ID = ?", values);
        } else {
            jdbc.update("insert into PFS_TABLE (TRACKING_GROUP_ID, SYSTEM_ID, TRACKING_GROUP_NAME, TABLE_NAME, NEW_TABLE_NAME, NEW_CONSTR_PREFIX, REP_STATUS, REP_ACTION, ARCHIVED, TABLE_ID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
        }
        // All columns of the table are dropped first, so a column missing from the list is gone
        // after save, and an empty list leaves none.
        jdbc.update("delete from PFS_COLUMN where TABLE_ID = ?", id);
        // Indexes restart at 0 on each save: three columns get 0, 1 and 2, whatever indexes they
        // had when they were read.
        int index = 0;
        for (Column column : table.getColumns()) {
            jdbc.update("insert into PFS_COLUMN (TABLE_ID, COLUMN_INDEX, EXTERNAL_UNIQUE_ID, TRACKED_FIELD_NAME, FIELD_TYPE, COLUMN_NAME, NEW_COLUMN_NAME, NEW_FIELD_TYPE, ALLOCATED, ARCHIVED) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, index++, column.getExternalUniqueId(), column.getTrackedFieldName(), column.getFieldType(), column.getColumnName(),
                column.getNewColumnName(), column.getNewFieldType(), column.getAllocated(), column.getArchived());
        }
    }
}
