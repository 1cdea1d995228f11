package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A column a list is sorted by, with its order ("asc" or "desc"). The column is named by its label
 * ("Task Priority"), which the list's query gives its column as a quoted name.
 */
public class SortColumn implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String columnName;
    private final String order;

    public SortColumn(String columnName, String order)
    {
        this.columnName = columnName;
        this.order = order;
    }

    /** The label as an SQL name: in double quotes. */
    public String getColumnName()
    {
        return '"' + columnName + '"';
    }

    public String getOrder()
    {
        return order;
    }
}
