package com.ibm.bpm.rest.v1.data.search;

import java.util.List;

/**
 * Search meta data given as a list of names (columns, statuses, business data, priorities).
 */
public class SearchMetaResult
{
    private final List<String> identifiers;

    public SearchMetaResult(List<String> identifiers)
    {
        this.identifiers = identifiers;
    }

    public List<String> getIdentifiers()
    {
        return identifiers;
    }
}
