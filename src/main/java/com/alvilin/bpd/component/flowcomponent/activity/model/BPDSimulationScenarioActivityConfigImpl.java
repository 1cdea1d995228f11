package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * An activity's settings in a simulation scenario: whether a linked process is simulated too, and
 * in which of its scenarios.
 */
public class BPDSimulationScenarioActivityConfigImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean simulateSubProcess;
    private String subProcessScenarioId;

    public boolean getSimulateSubProcess() {
        return simulateSubProcess;
    }

    public void setSimulateSubProcess(boolean simulateSubProcess) {
        this.simulateSubProcess = simulateSubProcess;
    }

    public String getSubProcessScenarioId() {
        return subProcessScenarioId;
    }

    public void setSubProcessScenarioId(String subProcessScenarioId) {
        this.subProcessScenarioId = subProcessScenarioId;
    }

    /** The settings tell no changes of their own: the property sheet reads them again after each command. */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener) {
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener) {
    }
}
