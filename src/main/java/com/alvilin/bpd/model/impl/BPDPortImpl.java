package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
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

    /** A port sits where its flow object sits on the activity it is attached to. */
    public String getPositionId() {
        return flowObject.getPositionId();
    }

    public void setPositionId(String positionId) throws BpmnException {
        flowObject.setPositionId(positionId);
    }
}
