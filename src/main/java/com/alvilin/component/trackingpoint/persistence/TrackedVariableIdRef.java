package com.alvilin.component.trackingpoint.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A use of a tracked variable of a tracking group, by the variable's id: in a tracking point step
 * of a service or a tracking action of a process diagram's event.
 */
public interface TrackedVariableIdRef
{
    ID<POType.TrackedVariable> getTrackedVariableId();
}
