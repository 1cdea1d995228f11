/*
 * Keeps a pool's lanes in display order and keeps each lane's link to its pool in step with
 * membership. add inserts a lane and points it at the pool, and removeLane takes it out and clears
 * that link. Lanes are looked up by id with a linear scan and reordered by swapping neighbours.
 * Their heights are summed to give the pool's height.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ordered lanes of a pool.
 */
class LaneContainer implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<BPDLaneImpl> lanes = new ArrayList<BPDLaneImpl>();

    List<BPDLaneImpl> getLanes() {
        return lanes;
    }

    int size() {
        return lanes.size();
    }

    BPDLaneImpl getLane(BpmnObjectId id) {
        for (BPDLaneImpl lane : lanes) {
            if (lane.getBpmnId().equals(id)) {
                return lane;
            }
        }
        return null;
    }

    int getIndex(BPDLaneImpl lane) {
        return lanes.indexOf(lane);
    }

    /** A lane whose id is already in the pool is refused. */
    void add(BPDPoolImpl pool, BPDLaneImpl lane, int index) throws BpmnException {
        // The duplicate check runs before the insert, so a refused lane leaves both the list and
        // the lane's link unchanged; an index outside 0..size makes ArrayList.add throw before the
        // link is set.
        if (getLane(lane.getBpmnId()) != null) {
            throw new BpmnException("LANE_ALREADY_EXISTS", lane.getBpmnId().getObjectId());
        }
        lanes.add(index, lane);
        lane.internalSetLaneContainer(pool);
    }

    boolean removeLane(BpmnObjectId id) {
        BPDLaneImpl lane = getLane(id);
        if (lane == null) {
            return false;
        }
        lanes.remove(lane);
        lane.internalSetLaneContainer(null);
        return true;
    }

    boolean isOnlyLane(BPDLaneImpl lane) {
        // Compares ids rather than identity.
        return lanes.size() == 1 && lanes.get(0).getBpmnId().equals(lane.getBpmnId());
    }

    void moveUp(BPDLaneImpl lane) {
        int index = lanes.indexOf(lane);
        // An index of 0 (already first) or -1 (not in this pool) leaves the order as it is; for
        // [A, B, C], moving B up gives [B, A, C].
        if (index > 0) {
            Collections.swap(lanes, index, index - 1);
        }
    }

    void moveDown(BPDLaneImpl lane) {
        int index = lanes.indexOf(lane);
        if (index >= 0 && index < lanes.size() - 1) {
            Collections.swap(lanes, index, index + 1);
        }
    }

    int calculateHeight() {
        int height = 0;
        for (BPDLaneImpl lane : lanes) {
            height += lane.getHeight();
        }
        return height;
    }

    public Object clone() throws CloneNotSupportedException {
        LaneContainer clone = (LaneContainer) super.clone();
        // The clone gets its own list, so reordering one leaves the other alone, but both lists
        // hold the same lane objects.
        clone.lanes = new ArrayList<BPDLaneImpl>(lanes);
        return clone;
    }
}
