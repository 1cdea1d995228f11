package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDSimulationScenario;

/**
 * A simulation scenario as read from its simulationScenario element (its name).
 */
public class BPDSimulationScenarioImpl extends BPDObjectImpl implements BPDSimulationScenario {
    private static final long serialVersionUID = 1L;

    public BPDSimulationScenarioImpl(BPDObjectIdImpl bpmnId) {
        super(bpmnId);
    }

    public String getElementName() {
        return "simulationScenario";
    }
}
