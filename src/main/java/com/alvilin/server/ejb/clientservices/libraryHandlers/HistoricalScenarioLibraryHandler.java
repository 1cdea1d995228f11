package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the historical scenario items (POType.HistoricalScenario), the key under which LibraryHandlerFactory
 * registers it.
 */
public class HistoricalScenarioLibraryHandler extends VersionedLibraryHandler<POType.HistoricalScenario, AbstractLibraryPO<POType.HistoricalScenario>>
{
    public POType.HistoricalScenario getPOType()
    {
        return POType.HistoricalScenario;
    }
}
