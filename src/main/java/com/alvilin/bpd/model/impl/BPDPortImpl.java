package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.view.BPDViewPort;

/**
 * Where a flow meets a flow object: the flow object.
 */
public class BPDPortImpl implements BPDViewPort {
    private final BPDFlowObjectImpl flowObject;

    public BPDPortImpl(BPDFlowObjectImpl flowObject) {
        this.flowObject = flowObject;
    }

    public BPDFlowObject getFlowObject() {
        return flowObject;
    }
}
