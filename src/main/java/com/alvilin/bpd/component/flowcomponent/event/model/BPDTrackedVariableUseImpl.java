package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;

import java.io.Serializable;

/**
 * A tracked variable of a tracking group that a tracking event records: the expression that
 * gives its value, and whether it is recorded.
 */
public class BPDTrackedVariableUseImpl implements TrackedVariableIdRef, Serializable {
    private static final long serialVersionUID = 1L;

    private final ID<POType.TrackedVariable> trackedVariableId;
    private final String valueExpression;
    private final boolean enabled;

    public BPDTrackedVariableUseImpl(ID<POType.TrackedVariable> trackedVariableId, String valueExpression, boolean enabled) {
        this.trackedVariableId = trackedVariableId;
        this.valueExpression = valueExpression;
        this.enabled = enabled;
    }

    public ID<POType.TrackedVariable> getTrackedVariableId() {
        return trackedVariableId;
    }

    public String getValueExpression() {
        return valueExpression;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
