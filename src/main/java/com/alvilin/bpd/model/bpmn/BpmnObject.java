package com.alvilin.bpd.model.bpmn;

/**
 * An object of a process diagram with an id unique within the diagram.
 */
public interface BpmnObject {

    BpmnObjectId getBpmnId();

    String getName();
}
