package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlowObject;

import java.io.Serializable;

/**
 * A flow object as read from its flowObject element.
 */
public class BPDFlowObjectImpl implements BPDFlowObject, Serializable {
    private static final long serialVersionUID = 1L;

    private final BPDObjectIdImpl bpmnId;
    private final BPDFlowComponentModel component;

    BPDFlowObjectImpl(BPDObjectIdImpl bpmnId, BPDFlowComponentModel component) {
        this.bpmnId = bpmnId;
        this.component = component;
    }

    public BpmnObjectId getBpmnId() {
        return bpmnId;
    }

    public BPDFlowComponentModel getComponent() {
        return component;
    }
}
