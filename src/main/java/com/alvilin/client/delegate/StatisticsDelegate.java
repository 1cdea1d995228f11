package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.statistics.RecordCounts;

/** The counts of the performance server's records. */
public interface StatisticsDelegate
{
    RecordCounts getCounts() throws AlraNoException;
}
