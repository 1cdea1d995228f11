package com.alvilin.data.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The rows of one page of a search of the process search API (each a map of column name to
 * value), with the number of rows the search found in all.
 */
public class QueryResultWithCount implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<Map<String, Object>> results;
    private final int count;

    public QueryResultWithCount(List<Map<String, Object>> results, int count)
    {
        this.results = results;
        this.count = count;
    }

    public List<Map<String, Object>> getResults()
    {
        return results;
    }

    public int getCount()
    {
        return count;
    }

    public String toString()
    {
        return "QueryResultWithCount[count=" + count + " rows=" + results.size() + "]";
    }
}
