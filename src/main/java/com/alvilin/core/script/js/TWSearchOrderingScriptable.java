/*
 * Pairs a column with an order string set from script. Only isDescending interprets that string,
 * and only the exact "Descending" counts, so null, "descending" or any other value sorts
 * ascending.
 */
package com.alvilin.core.script.js;

/**
 * A sort of a search (TWSearchOrdering): a column and its order, "Ascending" (the default) or
 * "Descending".
 */
public class TWSearchOrderingScriptable extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    private TWSearchColumnScriptable column;
    private String order;

    public String getClassName() {
        return "TWSearchOrdering";
    }

    public TWSearchColumnScriptable getColumn() {
        return column;
    }

    /**
     * Calling equals on the constant lets a null order give false.
     */
    public boolean isDescending() {
        return "Descending".equals(order);
    }

    public TWSearchColumnScriptable jsGet_column() {
        return column;
    }

    public void jsSet_column(TWSearchColumnScriptable column) {
        this.column = column;
    }

    public String jsGet_order() {
        return order;
    }

    public void jsSet_order(String order) {
        this.order = order;
    }
}
