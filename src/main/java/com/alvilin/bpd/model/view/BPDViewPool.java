package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDPool;

/**
 * A pool as the diagram draws it: its size follows its lanes.
 */
public interface BPDViewPool extends BPDPool {

    BPDViewSize getDimension();

    BPDViewLane getLaneByName(String laneName);

    void moveUp();

    void moveDown();

    void remove();

    com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram getDiagram();
}
