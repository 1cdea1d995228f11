package com.alvilin.bpd.model.bpmn;

import java.util.List;

/**
 * What holds lanes.
 */
public interface BpmnLaneContainer {

    List getLanes();
}
