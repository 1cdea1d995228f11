package com.alvilin.bpd.model.runtime;

/**
 * A milestone (a phase across the lanes) of a pool.
 */
public interface BPDMilestone extends BPDObject {
}
