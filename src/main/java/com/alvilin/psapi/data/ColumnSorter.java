package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * The two columns a list is sorted by. Setting the first column moves the one it replaces to
 * second place, so the list keeps the previous order among equal rows.
 */
public class ColumnSorter implements Serializable
{
    private static final long serialVersionUID = 1L;

    private SortColumn firstColumn;
    private SortColumn secondColumn;

    public SortColumn getFirstColumn()
    {
        return firstColumn;
    }

    public SortColumn getSecondColumn()
    {
        return secondColumn;
    }

    /** Sorts by the column (the SQL name of the list's query) ascending. */
    public void setFirstColumn(String columnName)
    {
        setFirstColumn(columnName, "asc");
    }

    public void setFirstColumn(String columnName, String order)
    {
        secondColumn = firstColumn;
        firstColumn = new SortColumn(columnName, order);
    }

    /**
     * A click on a column's header: the column sorted by first turns its order around, another
     * column becomes the first; no column (null or empty) leaves the sorting as it is.
     */
    public void changeSorting(String columnName)
    {
        if (columnName == null || columnName.length() == 0)
            return;
        if (firstColumn != null && firstColumn.getColumnName().equals(columnName))
            firstColumn = new SortColumn(columnName, "asc".equals(firstColumn.getOrder()) ? "desc" : "asc");
        else
            setFirstColumn(columnName);
    }
}
