package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.List;

/**
 * A lane of a pool: it holds flow objects; its participant does the lane's user tasks, and a
 * system lane's tasks are done by the system.
 */
public interface BPDLane extends BPDObject, BpmnLane {

    BPDPool getPool();

    boolean getSystemLane();

    Reference<POType.Participant> getAttachedParticipant();

    List getFlowObjects();

    BPDFlowObject createFlowObject(String componentType);
}
