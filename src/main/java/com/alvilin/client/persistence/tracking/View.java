/*
 * One row of PFS_VIEW as a serializable bean. The type constants and the two is-methods classify
 * the view by viewType, and a null type counts as neither kind. ViewFactory's row mapper fills
 * neither tableName nor columns, so both stay null unless a caller sets them.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.gartaro.langutil.collections.Pair;

import java.io.Serializable;
import java.util.List;

/**
 * A view the representation manager made (PFS_VIEW): over a tracking group's table (type 0, its
 * columns as pairs of column name and alias) or a system view of a system (type 1).
 */
public class View implements Serializable
{
    /**
     * Fixed so that serialized views stay readable while the class keeps compatible fields.
     */
    private static final long serialVersionUID = 1L;

    public static final int TRACKING_GROUP_VIEW_TYPE = 0;
    public static final int SYSTEM_VIEW_TYPE = 1;

    private ID<POType.Perf.View> id;
    private String name;
    private ID<POType.Perf.SystemDefinition> systemId;
    private ID<POType.Perf.Table> tableId;
    /**
     * Integer rather than int, so a NULL VIEW_TYPE stays null. Any value other than 0 or 1 makes
     * both isTrackingGroup and isSystem false.
     */
    private Integer viewType;
    private String tableName;
    /**
     * Each pair holds the column name first and its alias second.
     */
    private List<Pair<String, String>> columns;

    public boolean isTrackingGroup()
    {
        return viewType != null && viewType.intValue() == TRACKING_GROUP_VIEW_TYPE;
    }

    public boolean isSystem()
    {
        return viewType != null && viewType.intValue() == SYSTEM_VIEW_TYPE;
    }

    public ID<POType.Perf.View> getId() { return id; }

    public void setId(ID<POType.Perf.View> id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public ID<POType.Perf.SystemDefinition> getSystemId() { return systemId; }

    public void setSystemId(ID<POType.Perf.SystemDefinition> systemId) { this.systemId = systemId; }

    public ID<POType.Perf.Table> getTableId() { return tableId; }

    public void setTableId(ID<POType.Perf.Table> tableId) { this.tableId = tableId; }

    public Integer getViewType() { return viewType; }

    public void setViewType(Integer viewType) { this.viewType = viewType; }

    public String getTableName() { return tableName; }

    public void setTableName(String tableName) { this.tableName = tableName; }

    public List<Pair<String, String>> getColumns() { return columns; }

    public void setColumns(List<Pair<String, String>> columns) { this.columns = columns; }

    @Override
    public String toString()
    {
        return "View[" + id + ", " + name + ", type " + viewType + ", table " + tableName + "]";
    }
}
