package com.alvilin.bpd.model.runtime;

/**
 * Where a flow meets a flow object.
 */
public interface BPDPort {

    BPDFlowObject getFlowObject();
}
