package com.alvilin.psapi.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One page of a search's rows as the portal's search pages show it: the rows, the number of rows
 * found in all, the page size and the index of the page's first row.
 */
public class SearchData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final QueryResult result;
    private final int maxRows;
    private final int startsWith;

    public SearchData(QueryResult result, int maxRows, int startsWith)
    {
        this.result = result;
        this.maxRows = maxRows;
        this.startsWith = startsWith;
    }

    public List<Map<String, Object>> getResults()
    {
        return result.getResults();
    }

    public int getCount()
    {
        return result.getCount();
    }

    public int getMaxRows()
    {
        return maxRows;
    }

    public int getStartsWith()
    {
        return startsWith;
    }
}
