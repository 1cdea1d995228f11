package com.alvilin.bpd.model.impl;

/**
 * What holds milestones (a pool): a milestone asks it for its position and to be removed.
 */
public interface BPDMilestoneContainerIface {

    int getIndex(BPDMilestoneImpl milestone);

    boolean remove(BPDMilestoneImpl milestone);
}
