package com.alvilin.bpd.model.impl;

import java.io.Serializable;

/**
 * Where a flow object is drawn in its lane.
 */
public class BPDLocationImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int x;
    private final int y;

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
}
