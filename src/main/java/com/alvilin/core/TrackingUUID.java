package com.alvilin.core;

import java.util.UUID;

/** New unique ids for tracking (such as the performance console's form tokens). */
public final class TrackingUUID
{
    private TrackingUUID()
    {
    }

    public static String getNextTrackingUUID()
    {
        return UUID.randomUUID().toString();
    }
}
