/*
 * A singleton factory for historical scenarios; it inherits finding and saving from the versioned
 * factory and only supplies the type and new instances.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds and saves the historical scenarios through the persistence services.
 */
public class HistoricalScenarioFactory extends AbstractVersionedPOFactory<POType.HistoricalScenario, HistoricalScenario>
{
    private static final HistoricalScenarioFactory instance = new HistoricalScenarioFactory();

    /**
     * Private, so getInstance returns the only instance.
     */
    private HistoricalScenarioFactory()
    {
        super(POType.HistoricalScenario);
    }

    public static HistoricalScenarioFactory getInstance()
    {
        return instance;
    }

    @Override
    public HistoricalScenario create()
    {
        return new HistoricalScenario();
    }
}
