package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;

/**
 * What holds a flow object as the diagram draws it: a lane, or the activity an event is attached to.
 */
public interface BPDViewFlowObjectParent extends BpmnFlowObjectParent {
}
