package com.alvilin.server.tracking.loader;

import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.client.persistence.tracking.TrackingPoint;

/** What a loading visitor is at while it walks a definition: the system, group and point. */
public abstract class LoadVisitorBase
{
    protected SystemDefinition currentSystemDefinition;
    protected TrackingGroup currentGroup;
    protected TrackingPoint currentTrackingPoint;
}
