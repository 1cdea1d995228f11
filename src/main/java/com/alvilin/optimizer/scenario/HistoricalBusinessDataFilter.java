package com.alvilin.optimizer.scenario;

import java.io.Serializable;

/**
 * A filter of a historical scenario on a tracked field's value: only instances whose value of
 * the field compares to the filter's value as the comparison says are counted.
 */
public class HistoricalBusinessDataFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String trackedField;
    private final HistoricalBusinessDataComparison comparison;
    private final String value;

    public HistoricalBusinessDataFilter(String trackedField, HistoricalBusinessDataComparison comparison, String value)
    {
        this.trackedField = trackedField;
        this.comparison = comparison;
        this.value = value;
    }

    public String getTrackedField()
    {
        return trackedField;
    }

    public HistoricalBusinessDataComparison getComparison()
    {
        return comparison;
    }

    public String getValue()
    {
        return value;
    }

    public String toString()
    {
        return trackedField + " " + comparison + " " + value;
    }
}
