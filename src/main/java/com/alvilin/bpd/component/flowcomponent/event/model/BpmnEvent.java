package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

import java.util.List;

/**
 * A BPMN event of a process diagram, as the portal reads it: its actions. The diagram's events are
 * BPDEvents.
 */
public interface BpmnEvent extends BPDFlowComponentModel {

    List<BPDEventAction> getEventActions();
}
