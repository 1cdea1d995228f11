package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnObject;

/**
 * An object of a process diagram as the engine reads it.
 */
public interface BPDObject extends BpmnObject {
}
