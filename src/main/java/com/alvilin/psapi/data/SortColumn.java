package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A column a list is sorted by, with its order ("asc" or "desc").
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

    public String getColumnName()
    {
        return columnName;
    }

    public String getOrder()
    {
        return order;
    }
}
