package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;

/**
 * What holds lanes (a pool): a lane asks it for its position and to be removed.
 */
public interface BPDLaneContainerIface {

    int getIndex(BPDLaneImpl lane);

    boolean remove(BPDLaneImpl lane) throws BpmnException;
}
