package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDPort;

/**
 * Where a flow meets a flow object, as the diagram draws it.
 */
public interface BPDViewPort extends BPDPort {

    /** Where on its flow object's boundary the port sits. */
    String getPositionId();

    void setPositionId(String positionId) throws com.alvilin.bpd.model.bpmn.BpmnException;
}
