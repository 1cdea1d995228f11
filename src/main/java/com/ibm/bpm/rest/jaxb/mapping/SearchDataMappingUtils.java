package com.ibm.bpm.rest.jaxb.mapping;

import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.ibm.bpm.rest.v1.data.search.SearchDetails;
import com.ibm.bpm.rest.v1.data.search.SearchMetaResult;
import com.ibm.bpm.rest.v1.data.search.SearchMetaTypedResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the REST answers of the search resource from the search API's values.
 */
public class SearchDataMappingUtils
{
    public static SearchMetaResult createSearchMetaResult(List<String> names)
    {
        return new SearchMetaResult(names);
    }

    public static SearchMetaTypedResult createSearchMetaTypedResult(HashMap<String, String> namesAndTypes)
    {
        return new SearchMetaTypedResult(namesAndTypes);
    }

    /** The query's column labels with the result's rows; no result (the search was not run) has none. */
    public static SearchDetails createSearchDetails(Query query, QueryResult result)
    {
        List<String> columns = new ArrayList<String>();
        for (String[] column : query.getColumns())
        {
            columns.add(column[2]);
        }
        return result == null ? new SearchDetails(columns, 0, new ArrayList<Map<String, Object>>())
            : new SearchDetails(columns, result.getCount(), result.getResults());
    }
}
