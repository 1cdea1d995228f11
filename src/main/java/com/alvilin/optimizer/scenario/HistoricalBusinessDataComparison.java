package com.alvilin.optimizer.scenario;

/**
 * How a historical business data filter compares a tracked field's value with its own.
 */
public enum HistoricalBusinessDataComparison
{
    EQUAL, NOT_EQUAL, GREATER, GREATER_EQUAL, LESS, LESS_EQUAL
}
