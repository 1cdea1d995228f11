package com.ibm.bpm.rest.util;

import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SavedSearch;
import com.ibm.bpm.wle.api.UnexpectedFailureException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers the REST resources share.
 */
public class CommonImpl
{
    /** Of the saved searches of one name, the one with the highest id (the latest saved), in first-seen order. */
    public static List<SavedSearch> filterForSavedSearchesWithHighestID(List<SavedSearch> searches)
    {
        Map<String, SavedSearch> latest = new LinkedHashMap<String, SavedSearch>();
        for (SavedSearch search : searches)
        {
            SavedSearch seen = latest.get(search.getName());
            if (seen == null || seen.getSearchID() < search.getSearchID())
            {
                latest.put(search.getName(), search);
            }
        }
        return new ArrayList<SavedSearch>(latest.values());
    }

    public static Query getQueryFromXmlString(String xml) throws UnexpectedFailureException
    {
        try
        {
            return Query.fromXmlString(xml);
        }
        catch (AlraNoException e)
        {
            throw new UnexpectedFailureException(e);
        }
    }
}
