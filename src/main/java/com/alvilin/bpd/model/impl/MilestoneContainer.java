/*
 * Keeps a pool's milestones in left-to-right order and keeps each milestone's container link in
 * step with membership. add inserts a milestone and points it at the pool, and removeMilestone
 * takes it out and sets the link to null. Milestones are looked up by id with a linear scan and
 * are moved one place at a time by swapping neighbours.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ordered milestones of a pool, left to right.
 */
class MilestoneContainer implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<BPDMilestoneImpl> milestones = new ArrayList<BPDMilestoneImpl>();

    List<BPDMilestoneImpl> getMilestones() {
        return milestones;
    }

    int size() {
        return milestones.size();
    }

    BPDMilestoneImpl getMilestone(BpmnObjectId id) {
        for (BPDMilestoneImpl milestone : milestones) {
            // Matches by id equality; null is returned when no milestone has the id.
            if (milestone.getBpmnId().equals(id)) {
                return milestone;
            }
        }
        return null;
    }

    int getIndex(BPDMilestoneImpl milestone) {
        return milestones.indexOf(milestone);
    }

    /** A milestone whose id is already in the pool is refused. */
    void add(BPDPoolImpl pool, BPDMilestoneImpl milestone, int index) throws BpmnException {
        // The check comes before the insert, so a refused milestone changes nothing; an index
        // outside 0..size makes ArrayList.add throw before the container is set.
        if (getMilestone(milestone.getBpmnId()) != null) {
            throw new BpmnException("MILESTONE_ALREADY_EXISTS", milestone.getBpmnId().getObjectId());
        }
        milestones.add(index, milestone);
        milestone.internalSetContainer(pool);
    }

    boolean removeMilestone(BpmnObjectId id) {
        BPDMilestoneImpl milestone = getMilestone(id);
        if (milestone == null) {
            return false;
        }
        milestones.remove(milestone);
        milestone.internalSetContainer((BPDPoolImpl) null);
        return true;
    }

    void moveLeft(BPDMilestoneImpl milestone) {
        int index = milestones.indexOf(milestone);
        // An index of 0 or -1 (not here) is a no-op; for [M1, M2, M3], moving M2 left gives [M2,
        // M1, M3].
        if (index > 0) {
            Collections.swap(milestones, index, index - 1);
        }
    }

    void moveRight(BPDMilestoneImpl milestone) {
        int index = milestones.indexOf(milestone);
        // The last milestone, or one not in the list, stays where it is.
        if (index >= 0 && index < milestones.size() - 1) {
            Collections.swap(milestones, index, index + 1);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        MilestoneContainer clone = (MilestoneContainer) super.clone();
        // The copied list is independent, but it holds the same milestone objects.
        clone.milestones = new ArrayList<BPDMilestoneImpl>(milestones);
        return clone;
    }
}
