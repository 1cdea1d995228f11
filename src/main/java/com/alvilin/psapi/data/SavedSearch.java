package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A search saved under a name (LSW_SAVED_SEARCHES): its query as the XML of Query.toXmlString,
 * and the user it belongs to; a shared search belongs to no user.
 */
public class SavedSearch implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final long searchID;
    private final String name;
    private String query;
    private long userID;
    private boolean shared;

    public SavedSearch(long searchID, String name, String query, long userID, boolean shared)
    {
        this.searchID = searchID;
        this.name = name;
        this.query = query;
        this.userID = userID;
        this.shared = shared;
    }

    public long getSearchID()
    {
        return searchID;
    }

    public String getName()
    {
        return name;
    }

    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public long getUserID()
    {
        return userID;
    }

    public boolean isShared()
    {
        return shared;
    }

    public void setShared(boolean shared)
    {
        this.shared = shared;
    }

    public String toString()
    {
        return "SavedSearch[" + searchID + " " + name + (shared ? " shared" : " user " + userID) + "]";
    }
}
