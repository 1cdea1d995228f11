package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the organization chart items (POType.OrgChart), the key under which LibraryHandlerFactory
 * registers it.
 */
public class OrgChartLibraryHandler extends VersionedLibraryHandler<POType.OrgChart, AbstractLibraryPO<POType.OrgChart>>
{
    public POType.OrgChart getPOType()
    {
        return POType.OrgChart;
    }
}
