package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDLane;

/**
 * A lane as the diagram draws it: its name and height.
 */
public interface BPDViewLane extends BPDLane, BPDViewFlowObjectParent {

    int getHeight();

    int getIndex();

    void moveUp();

    void moveDown();
}
