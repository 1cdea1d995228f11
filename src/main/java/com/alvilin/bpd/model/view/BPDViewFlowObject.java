package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDFlowObject;

/**
 * A flow object as the diagram draws it.
 */
public interface BPDViewFlowObject extends BPDFlowObject {
    com.alvilin.bpd.model.impl.BPDLocationImpl getPosition();

}
