package com.alvilin.optimizer.scenario;

/**
 * The span of time a historical scenario takes its data from; CUSTOM uses the scenario's start
 * and end dates.
 */
public enum HistoricalTimeRange
{
    ALL_AVAILABLE, CURRENT_YEAR, LAST_YEAR, CURRENT_QUARTER, LAST_QUARTER, CURRENT_MONTH, LAST_MONTH,
    CURRENT_WEEK, LAST_WEEK, CUSTOM
}
