package com.alvilin.bpd.model.bpmn;

/**
 * A connection leading from one flow object (its source) to another (its target).
 */
public interface BpmnFlow extends BpmnObject {

    BpmnFlowObject getSource();

    BpmnFlowObject getTarget();
}
