package com.alvilin.server.ejb.analysis;

import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.analysis.TimelineQueryParameters;

/**
 * Queries of the performance data warehouse: the flow traversals of past instances with the tracked
 * business data of their instances. The warehouse (the performance server's loader and its tables)
 * is not built, so there is no query to run: the historical critical path is refused.
 */
public class HistoricalDataRetrievalServiceCore
{
    public static String getFlowTraversalQuery(TimelineQueryParameters params)
    {
        throw new AlraNoRuntimeException("The performance data warehouse of past flow traversals is not built");
    }
}
