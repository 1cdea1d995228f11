package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;

/**
 * A process diagram as the designer draws it.
 */
public interface BPDViewBusinessProcessDiagram extends BPDBusinessProcessDiagram {

    /** Adds a pool of the name and size, with one lane, after the last pool. */
    BPDViewPool createPool(String name, com.alvilin.bpd.model.impl.BPDSizeImpl size) throws com.alvilin.bpd.model.bpmn.BpmnException;
}
