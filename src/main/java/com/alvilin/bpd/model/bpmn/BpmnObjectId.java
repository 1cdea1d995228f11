package com.alvilin.bpd.model.bpmn;

import java.io.Serializable;

/**
 * The id of an object of a diagram (a flow object, a lane, a pool), unique within the diagram.
 */
public interface BpmnObjectId extends Serializable {

    String getObjectId();
}
