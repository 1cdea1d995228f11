/*
 * Exposes a tracking group view to Rhino scripts as a "TrackingGroupView" object, and initialize
 * must run first. initialize wraps each name pair from the view's column list as a ViewColumnScr
 * and publishes them as a script array. The getters turn ids into decimal strings and split the
 * view's table name into a schema prefix and a short name.
 */
package com.alvilin.server.tracking.representationmanager.scriptable;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.tracking.View;
import com.alvilin.core.script.js.JSHelper;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptableObject;

public class ViewScr extends ScriptableObject {
    
    private View view;
    private List<ViewColumnScr> columnList;
    private NativeArray columns;

    public String getClassName() {
        return "TrackingGroupView";
    }

    /**
     * A null column list yields an empty array rather than a null one, so scripts can iterate
     * columns without a check.
     */
    public void initialize(View view) {
        this.view = view;
        columnList = new ArrayList<ViewColumnScr>();
        if (view.getColumns() != null) {
            for (Pair<String, String> field : view.getColumns()) {
                ViewColumnScr column = JSHelper.newClass(ViewColumnScr.class, this);
                column.initialize(field.getFirst(), field.getSecond());
                columnList.add(column);
            }
        }
        // The parent scope and class prototype are set so the array behaves as a JavaScript array
        // within this object's scope.
        columns = new NativeArray(columnList.toArray());
        columns.setParentScope(getParentScope());
        columns.setPrototype(getClassPrototype(getParentScope(), columns.getClassName()));
    }
    
    public View getView() {
        return view;
    }

    public String jsGet_id() {
        return String.valueOf(ID.getBigDecimal(view.getId()));
    }

    public String jsGet_systemId() {
        return String.valueOf(ID.getBigDecimal(view.getSystemId()));
    }

    public String jsGet_tableId() {
        return String.valueOf(ID.getBigDecimal(view.getTableId()));
    }

    public Integer jsGet_viewType() {
        return view.getViewType();
    }

    public String jsGet_name() {
        return view.getName();
    }
    
    public String jsGet_quotedName() {
        return QuoteUtil.quoteIdentifier(jsGet_name());
    }
    
    public String jsGet_tableSchema() {
        return getSchema(view.getTableName());
    }

    public String jsGet_tableName() {
        return getShortName(view.getTableName());
    }

    public String jsGet_quotedTableName() {
        return QuoteUtil.quoteIdentifier(jsGet_tableName());
    }
    
    public NativeArray jsGet_columns() {
        return columns;
    }
    
    /**
     * Returns the schema part with its trailing dot, e.g. "S1.T_A" gives "S1."; a null name or one
     * without a dot gives an empty string.
     */
    private String getSchema(String name) {
        if (name == null) {
            return "";
        }
        int pos = name.indexOf('.');
        if (pos != -1) {
            return name.substring(0, pos + 1);
        } else {
            return "";
        }
    }

    /**
     * Returns the part after the first dot, e.g. "S1.T_A" gives "T_A". Names without a dot are
     * returned unchanged, and null stays null.
     */
    private String getShortName(String name) {
        if (name == null) {
            return null;
        }
        int pos = name.indexOf('.');
        if (pos != -1) {
            return name.substring(pos + 1);
        } else {
            return name;
        }
    }
}
