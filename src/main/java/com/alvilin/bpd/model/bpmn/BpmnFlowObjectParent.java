package com.alvilin.bpd.model.bpmn;

/**
 * What holds a flow object: a lane, or the activity an event is attached to.
 */
public interface BpmnFlowObjectParent extends BpmnObject {
}
