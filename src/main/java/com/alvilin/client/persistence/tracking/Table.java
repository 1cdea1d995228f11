/*
 * Holds one tracking group's table row and its columns as a serializable bean. TableFactory fills
 * the scalar fields from a row and appends the columns in COLUMN_INDEX order; its save writes the
 * fields back and rewrites the columns in list order. The pair tableName/newTableName, like the
 * columns' columnName/newColumnName, holds the current and the pending name side by side.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of a tracking group in the performance data warehouse (PFS_TABLE) with its columns:
 * the table it has (tableName) and, while an action of the representation manager is pending
 * (repStatus, repAction), the table that action makes (newTableName, newConstrPrefix).
 */
public class Table implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Perf.Table> tableId;
    private ID<POType.Perf.TrackingGroup> trackingGroupId;
    /**
     * Held apart from trackingGroupId and saved in its own SYSTEM_ID column.
     */
    private ID<POType.Perf.SystemDefinition> systemId;
    private String trackingGroupName;
    private String tableName;
    private String newTableName;
    private String newConstrPrefix;
    /**
     * Integer, so a table with no pending action can hold null; TableFactory.findByStatus selects
     * on REP_STATUS.
     */
    private Integer repStatus;
    private Integer repAction;
    private Timestamp archived;
    /**
     * Starts as an empty list, which TableFactory's withColumns appends to and save walks, so it
     * must not be set to null.
     */
    private List<Column> columns = new ArrayList<Column>();

    /**
     * Returns what TrackingStore.copy makes of this table, typed as Object.
     */
    public Object clonePO()
    {
        return TrackingStore.copy(this);
    }

    public ID<POType.Perf.Table> getTableId() { return tableId; }

    /**
     * Same value as getTableId.
     */
    public ID<POType.Perf.Table> getId() { return tableId; }

    public void setTableId(ID<POType.Perf.Table> tableId) { this.tableId = tableId; }

    public ID<POType.Perf.TrackingGroup> getTrackingGroupId() { return trackingGroupId; }

    public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> trackingGroupId) { this.trackingGroupId = trackingGroupId; }

    public ID<POType.Perf.SystemDefinition> getSystemId() { return systemId; }

    public void setSystemId(ID<POType.Perf.SystemDefinition> systemId) { this.systemId = systemId; }

    public String getTrackingGroupName() { return trackingGroupName; }

    public void setTrackingGroupName(String trackingGroupName) { this.trackingGroupName = trackingGroupName; }

    public String getTableName() { return tableName; }

    public void setTableName(String tableName) { this.tableName = tableName; }

    public String getNewTableName() { return newTableName; }

    public void setNewTableName(String newTableName) { this.newTableName = newTableName; }

    public String getNewConstrPrefix() { return newConstrPrefix; }

    public void setNewConstrPrefix(String newConstrPrefix) { this.newConstrPrefix = newConstrPrefix; }

    public Integer getRepStatus() { return repStatus; }

    public void setRepStatus(Integer repStatus) { this.repStatus = repStatus; }

    public Integer getRepAction() { return repAction; }

    public void setRepAction(Integer repAction) { this.repAction = repAction; }

    public Timestamp getArchived() { return archived; }

    public void setArchived(Timestamp archived) { this.archived = archived; }

    public List<Column> getColumns() { return columns; }

    public void setColumns(List<Column> columns) { this.columns = columns; }

    @Override
    public String toString()
    {
        // Prints the columns list too, so a table with many columns gives a long line.
        return "Table[" + tableId + ", " + trackingGroupName + " " + tableName + " -> " + newTableName + ", status " + repStatus
            + ", action " + repAction + ", " + columns + "]";
    }
}
