package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the simulation scenario items (POType.SimulationScenario), the key under which LibraryHandlerFactory
 * registers it.
 */
public class SimulationScenarioLibraryHandler extends VersionedLibraryHandler<POType.SimulationScenario, AbstractLibraryPO<POType.SimulationScenario>>
{
    public POType.SimulationScenario getPOType()
    {
        return POType.SimulationScenario;
    }
}
