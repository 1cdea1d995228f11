package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * An event subprocess: the BPD that holds its diagram runs when its start event fires.
 */
public class BPDEventEmbeddedBpdActivity implements BPDActivityImplementation, Serializable {
    private static final long serialVersionUID = 1L;

    private final ID<POType.BPD> eventEmbeddedProcessId;

    public BPDEventEmbeddedBpdActivity(ID<POType.BPD> eventEmbeddedProcessId) {
        this.eventEmbeddedProcessId = eventEmbeddedProcessId;
    }

    public ID<POType.BPD> getEventEmbeddedProcessId() {
        return eventEmbeddedProcessId;
    }
}
