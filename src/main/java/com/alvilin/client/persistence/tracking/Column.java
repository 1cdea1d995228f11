/*
 * Holds one tracked field's column as a plain serializable bean, with no logic beyond accessors
 * and toString. It carries no table id. TableFactory reads it into the columns list of its Table
 * and stores its position in that list as COLUMN_INDEX, so the list that holds it decides both its
 * table and its order.
 */
package com.alvilin.client.persistence.tracking;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The column of a tracked field in its tracking group's table (PFS_COLUMN): the field's name and
 * type, the column it has (columnName) and the one a pending action gives it (newColumnName,
 * newFieldType).
 */
public class Column implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String externalUniqueId;
    private String trackedFieldName;
    /**
     * Integer rather than int, so a column can have no type; the same holds for newFieldType.
     */
    private Integer fieldType;
    private String columnName;
    /**
     * Read together with columnName: toString prints them as "old -> new", e.g. Column[e1 amount
     * C1 -> C2].
     */
    private String newColumnName;
    private Integer newFieldType;
    /**
     * Both timestamps are stored and read as given; nothing in this class sets them.
     */
    private Timestamp allocated;
    private Timestamp archived;

    public String getExternalUniqueId() { return externalUniqueId; }

    public void setExternalUniqueId(String externalUniqueId) { this.externalUniqueId = externalUniqueId; }

    public String getTrackedFieldName() { return trackedFieldName; }

    public void setTrackedFieldName(String trackedFieldName) { this.trackedFieldName = trackedFieldName; }

    public Integer getFieldType() { return fieldType; }

    public void setFieldType(Integer fieldType) { this.fieldType = fieldType; }

    public String getColumnName() { return columnName; }

    public void setColumnName(String columnName) { this.columnName = columnName; }

    public String getNewColumnName() { return newColumnName; }

    public void setNewColumnName(String newColumnName) { this.newColumnName = newColumnName; }

    public Integer getNewFieldType() { return newFieldType; }

    public void setNewFieldType(Integer newFieldType) { this.newFieldType = newFieldType; }

    public Timestamp getAllocated() { return allocated; }

    public void setAllocated(Timestamp allocated) { this.allocated = allocated; }

    public Timestamp getArchived() { return archived; }

    public void setArchived(Timestamp archived) { this.archived = archived; }

    @Override
    public String toString()
    {
        return "Column[" + externalUniqueId + " " + trackedFieldName + " " + columnName + " -> " + newColumnName + "]";
    }
}
