package com.alvilin.bpd.model.bpmn;

import java.util.List;

import org.jdom.Element;

/**
 * A process diagram: its pools, and within them lanes, flow objects and flows.
 */
public interface BpmnBusinessProcessDiagram {

    String getName();

    List getPools();

    BpmnObject getPool(BpmnObjectId poolId);

    List getAllFlowObjects();

    BpmnFlowObject findFlowObjectById(BpmnObjectId id);

    /** The diagram's XML form. */
    Element toXML();
}
