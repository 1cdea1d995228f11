package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.runtime.BPDAssignment;

import java.io.Serializable;

/**
 * An assignment of a flow object, as its preAssignment or postAssignment element holds it.
 */
public class BPDAssignmentImpl implements BPDAssignment, BpmnAssignment, Serializable {
    private static final long serialVersionUID = 1L;

    private final String from;
    private final String to;

    public BPDAssignmentImpl(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
