package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.util.List;

/**
 * A flow object of a process diagram: its id, the component (activity, event, gateway) it is,
 * the lane that holds it, the flows that enter and leave it and the events attached to it.
 */
public interface BPDFlowObject extends BPDObject, BpmnFlowObject {

    BpmnObjectId getBpmnId();

    BPDFlowComponentModel getComponent();

    void setName(String name);

    String getDocumentation();

    BPDLane getLane();

    BPDBusinessProcessDiagram getDiagram();

    /** The events attached to this activity's boundary (flow objects). */
    List getAttachedEvents();

    boolean isAttachedToFlowObject();

    /** BPDAssignment each, run before the flow object's work. */
    List getPreAssignments();

    /** BPDAssignment each, run after the flow object's work. */
    List getPostAssignments();

    void addStructureChangeListener(com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener listener);

    void removeStructureChangeListener(com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener listener);
}
