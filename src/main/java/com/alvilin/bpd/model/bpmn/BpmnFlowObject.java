package com.alvilin.bpd.model.bpmn;

import java.util.List;

/**
 * An activity, event or gateway of a diagram, with the sequence flows that enter and leave it.
 */
public interface BpmnFlowObject extends BpmnObject {
    String getDocumentation();


    BpmnFlowObjectParent getFlowObjectParent();

    List getIncomingFlows();

    List getOutgoingFlows();

    List getAttachedEvents();
}
