/*
 * A diagram note, written as a note element, that keeps the lane it was made with; the base class
 * handles its id, name, listeners and XML.
 */
package com.alvilin.bpd.model.impl;

/**
 * A note of a diagram, drawn in a lane.
 */
public class BPDNoteImpl extends BPDObjectImpl {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "note";

    private BPDLaneImpl lane;

    public BPDNoteImpl(BPDObjectIdImpl bpmnId, BPDLaneImpl lane) {
        super(bpmnId);
        this.lane = lane;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BPDLaneImpl getLane() {
        return lane;
    }
}
