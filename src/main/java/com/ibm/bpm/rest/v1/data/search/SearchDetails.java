package com.ibm.bpm.rest.v1.data.search;

import java.util.List;
import java.util.Map;

/**
 * The result of a custom search: the columns it returns, the number of rows it found in all and
 * the rows of its page (column label to value); a search that was only saved has no rows.
 */
public class SearchDetails
{
    private final List<String> columns;
    private final int totalCount;
    private final List<Map<String, Object>> data;

    public SearchDetails(List<String> columns, int totalCount, List<Map<String, Object>> data)
    {
        this.columns = columns;
        this.totalCount = totalCount;
        this.data = data;
    }

    public List<String> getColumns()
    {
        return columns;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public List<Map<String, Object>> getData()
    {
        return data;
    }
}
