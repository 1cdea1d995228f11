package com.alvilin.psapi.data;

/**
 * The type of a business data alias (a searchable field of a process); the process model stores
 * it as its ordinal. UNKNOWN marks a name used with different types.
 */
public enum BusinessDataType
{
    STRING, BOOLEAN, INTEGER, DECIMAL, DATE, TIME, UNKNOWN
}
