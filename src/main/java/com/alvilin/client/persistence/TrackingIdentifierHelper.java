package com.alvilin.client.persistence;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Rules for the names that tracking definitions give to columns of the performance data
 * (tracking groups and their tracked fields).
 */
public class TrackingIdentifierHelper
{
    /** The columns that the data of every tracking group holds beside its tracked fields. */
    private static final Set<String> TRACKED_FIELD_RESERVED_WORDS = new HashSet<String>(Arrays.asList(
        "TRACKING_GROUP_ID", "TASK_ID", "FUNCTIONAL_TASK_ID"));

    private TrackingIdentifierHelper()
    {
    }

    /** Whether the name, in any case, is that of a column every tracking group holds. */
    public static boolean isIdentifierTrackedFieldReservedWord(String identifier)
    {
        return identifier != null && TRACKED_FIELD_RESERVED_WORDS.contains(identifier.trim().toUpperCase());
    }
}
