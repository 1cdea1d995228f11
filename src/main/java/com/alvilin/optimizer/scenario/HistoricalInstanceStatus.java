package com.alvilin.optimizer.scenario;

/**
 * Which instances a historical scenario takes its data from.
 */
public enum HistoricalInstanceStatus
{
    ALL, IN_FLIGHT_ONLY, COMPLETED_ONLY
}
