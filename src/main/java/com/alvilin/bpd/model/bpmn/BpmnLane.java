package com.alvilin.bpd.model.bpmn;

import java.util.List;

/**
 * A lane of a pool: it holds flow objects.
 */
public interface BpmnLane extends BpmnFlowObjectParent {

    List getFlowObjects();
}
