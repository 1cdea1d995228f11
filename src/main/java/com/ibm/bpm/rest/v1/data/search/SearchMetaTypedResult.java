package com.ibm.bpm.rest.v1.data.search;

import java.util.Map;

/**
 * Search meta data given as names with their type (saved searches: "process" or "task").
 */
public class SearchMetaTypedResult
{
    private final Map<String, String> identifiers;

    public SearchMetaTypedResult(Map<String, String> identifiers)
    {
        this.identifiers = identifiers;
    }

    public Map<String, String> getIdentifiers()
    {
        return identifiers;
    }
}
