package com.alvilin.bpd.model.impl;

import java.io.Serializable;

/**
 * Where a flow object is drawn in its lane.
 */
public class BPDLocationImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private int x;
    private int y;
    /** The flow object placed here, told when the location moves. */
    private transient BPDFlowObjectImpl owner;

    public BPDLocationImpl(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** Moves the flow object placed here. */
    public void setXY(int x, int y) throws com.alvilin.bpd.model.bpmn.BpmnException {
        this.x = x;
        this.y = y;
        if (owner != null) {
            owner.firePositionChange();
        }
    }

    void internalSetOwner(BPDFlowObjectImpl owner) {
        this.owner = owner;
    }
}
