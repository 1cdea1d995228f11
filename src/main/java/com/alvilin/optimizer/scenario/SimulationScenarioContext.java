package com.alvilin.optimizer.scenario;

import java.io.Serializable;

/**
 * The scenario of a simulation whose performance-server data ClientServices makes (generatePerformanceServerSimulationData).
 */
public class SimulationScenarioContext implements Serializable
{
    private static final long serialVersionUID = 1L;
}
