package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlow;

/**
 * A flow of a process diagram, from its source flow object to its target; what kind of
 * connection it is (a sequence flow) is its connection model.
 */
public interface BPDFlow extends BPDObject, BpmnFlow {

    BPDFlowObject getSource();

    /** Lets the flow start at another flow object of the diagram. */
    void setSource(BPDFlowObject source) throws BpmnException;

    BPDFlowObject getTarget();

    BPDConnectionModel getConnection();

    String getTrackingId();

    BPDBusinessProcessDiagram getDiagram();
}
