package com.alvilin.component.trackingpoint.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * A tracked variable that a tracking point step records (a trackedVariableUse element with its
 * trackedVariableId).
 */
public class TrackedVariableUse implements TrackedVariableIdRef, Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.TrackedVariable> trackedVariableId;

    public TrackedVariableUse(ID<POType.TrackedVariable> trackedVariableId)
    {
        this.trackedVariableId = trackedVariableId;
    }

    public ID<POType.TrackedVariable> getTrackedVariableId()
    {
        return trackedVariableId;
    }
}
