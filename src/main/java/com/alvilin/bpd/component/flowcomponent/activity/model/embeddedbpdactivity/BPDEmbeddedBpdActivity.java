package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * An embedded subprocess: the activity runs the BPD that holds the subprocess's own diagram.
 */
public class BPDEmbeddedBpdActivity implements BPDActivityImplementation, Serializable {
    private static final long serialVersionUID = 1L;

    private final ID<POType.BPD> embeddedProcessId;

    public BPDEmbeddedBpdActivity(ID<POType.BPD> embeddedProcessId) {
        this.embeddedProcessId = embeddedProcessId;
    }

    public ID<POType.BPD> getEmbeddedProcessId() {
        return embeddedProcessId;
    }
}
