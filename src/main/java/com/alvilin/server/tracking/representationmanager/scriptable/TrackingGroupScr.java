/*
 * Exposes a tracking group table to Rhino scripts as a "TrackingGroup" object, and initialize must
 * run before any getter. initialize wraps every column as a TrackedFieldScr and keeps all of them
 * for lookup by EUID, but publishes only the non-archived ones as the script-visible fields array.
 * The jsGet_ getters derive ids, names, schema prefixes and quoted names from the table,
 * preferring the new table name over the current one.
 */
package com.alvilin.server.tracking.representationmanager.scriptable;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.script.js.JSHelper;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptableObject;

public class TrackingGroupScr extends ScriptableObject {

    private Table trackingGroup;

    /**
     * Every column's wrapper, archived or not, in column order; findField searches this list.
     */
    private List<TrackedFieldScr> allFieldList;
    
    /**
     * Only the wrappers of columns whose getArchived() is null, in column order; these become the
     * fields array.
     */
    private List<TrackedFieldScr> currentFieldList;

    private NativeArray fields;


    public String getClassName() {
        return "TrackingGroup";
    }

    public void initialize(Table trackingGroup) {
        this.trackingGroup = trackingGroup;
        List<Column> columns = trackingGroup.getColumns();
        allFieldList = new ArrayList<TrackedFieldScr>();
        currentFieldList = new ArrayList<TrackedFieldScr>();
        for (Column column : columns) {
            TrackedFieldScr field = JSHelper.newClass(TrackedFieldScr.class, this);
            field.initialize(column);
            allFieldList.add(field);
            if (column.getArchived() == null) {
                currentFieldList.add(field);
            }
        }
        // The array gets this object's parent scope and the prototype registered for its class
        // there, so scripts can use it like a normal JavaScript array.
        fields = new NativeArray(currentFieldList.toArray());
        fields.setParentScope(getParentScope());
        fields.setPrototype(getClassPrototype(getParentScope(), fields.getClassName()));
    }
    
    public Table getTrackingGroup() {
        return trackingGroup;
    }

    public String jsGet_id() {
        return ID.getBigDecimal(trackingGroup.getId()).toString();
    }

    public String jsGet_systemId() {
        return ID.getBigDecimal(trackingGroup.getSystemId()).toString();
    }

    public String jsGet_name() {
        return trackingGroup.getTrackingGroupName();
    }

    /**
     * Uses the new table name when it is set, else the current one, and then drops any schema
     * prefix; e.g. "S1.T_A" gives "T_A".
     */
    public String jsGet_tableName() {
        return getShortName(
                trackingGroup.getNewTableName() != null ?
                trackingGroup.getNewTableName() : trackingGroup.getTableName());
    }
    
    public String jsGet_quotedTableName() {
        return QuoteUtil.quoteIdentifier(jsGet_tableName());
    }
    
    public String jsGet_tableSchema() {
        return getSchema(
                trackingGroup.getNewTableName() != null ?
                trackingGroup.getNewTableName() : trackingGroup.getTableName());
    }

    public String jsGet_oldTableName() {
        return getShortName(trackingGroup.getTableName());
    }
    
    public String jsGet_quotedOldTableName() {
        return QuoteUtil.quoteIdentifier(jsGet_oldTableName());
    }

    public String jsGet_oldTableSchema() {
        return getSchema(trackingGroup.getTableName());
    }

    /**
     * True when the current table name contains LSW_TRACKED_VALUE anywhere; false when that name
     * is null.
     */
    public boolean jsGet_isFromTrackedValueTable() {
        return trackingGroup.getTableName() != null ?
                trackingGroup.getTableName().indexOf("LSW_TRACKED_VALUE") != -1 : false;
    }

    public boolean jsGet_isDeleted() {
        return trackingGroup.getArchived() != null;
    }

    /**
     * Returns the schema with its trailing dot, e.g. "S1.T_A" gives "S1.", so a template can put
     * it straight before a short name. A null name or one without a dot gives an empty string.
     */
    private String getSchema(String name) {
        if (name == null) {
            return "";
        }
        int pos = name.indexOf('.');
        if(pos != -1)
            return name.substring(0, pos + 1);
        else
            return "";
    }

    /**
     * Returns the text after the first dot, or the whole name if it has no dot; null stays null.
     */
    private String getShortName(String name) {
        if (name == null) {
            return null;
        }
        int pos = name.indexOf('.');
        if(pos != -1)
            return name.substring(pos + 1);
        else
            return name;
    }

    /**
     * Joins the group's new constraint prefix and the given suffix with an underscore, e.g. prefix
     * "P" and "PK" give "P_PK".
     */
    public String jsFunction_getConstraintName(String constraint) {
        return trackingGroup.getNewConstrPrefix() + "_" + constraint;
    }

    public NativeArray jsGet_fields() {
        return fields;
    }


    /**
     * Linear search over all fields, archived ones included. Returns the first field that has the
     * EUID, or null.
     */
    public TrackedFieldScr findField(String euid) {
        for (int i = 0; i < allFieldList.size(); i++) {
            TrackedFieldScr field = allFieldList.get(i);
            if(field.hasEuid(euid)) {
                return field;
            }
        }
        return null;
    }
}
