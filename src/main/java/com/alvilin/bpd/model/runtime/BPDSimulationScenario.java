package com.alvilin.bpd.model.runtime;

/**
 * A simulation scenario of a diagram.
 */
public interface BPDSimulationScenario extends BPDObject {
}
