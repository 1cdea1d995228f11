package com.alvilin.psapi.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The rows a search returns (each a map of column name to value) with the number of rows the
 * search found in all.
 */
public class QueryResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int count;
    private final List<Map<String, Object>> results;

    public QueryResult(int count, List<Map<String, Object>> results)
    {
        this.count = count;
        this.results = results;
    }

    public int getCount()
    {
        return count;
    }

    public List<Map<String, Object>> getResults()
    {
        return results;
    }
}
