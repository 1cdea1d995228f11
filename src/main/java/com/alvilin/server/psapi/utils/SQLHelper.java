package com.alvilin.server.psapi.utils;

/**
 * Helpers for the search API's SQL.
 */
public class SQLHelper
{
    /** Today's date on the server, as SQL compares dates. */
    public static java.sql.Date getServerDate()
    {
        return new java.sql.Date(System.currentTimeMillis());
    }
}
