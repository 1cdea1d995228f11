package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;

/**
 * A flow object of a process diagram: its id and the component (activity, event, gateway) it is.
 */
public interface BPDFlowObject {

    BpmnObjectId getBpmnId();

    BPDFlowComponentModel getComponent();
}
