package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the metric items (POType.Metric), the key under which LibraryHandlerFactory
 * registers it.
 */
public class MetricLibraryHandler extends VersionedLibraryHandler<POType.Metric, AbstractLibraryPO<POType.Metric>>
{
    public POType.Metric getPOType()
    {
        return POType.Metric;
    }
}
