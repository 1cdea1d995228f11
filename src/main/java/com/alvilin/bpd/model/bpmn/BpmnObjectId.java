package com.alvilin.bpd.model.bpmn;

/**
 * The id of an object of a diagram (a flow object, a lane, a pool), unique within the diagram.
 */
public interface BpmnObjectId {

    String getObjectId();
}
