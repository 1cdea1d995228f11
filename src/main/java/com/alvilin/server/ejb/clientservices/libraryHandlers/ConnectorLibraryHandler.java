package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the connector items (POType.Connector), the key under which LibraryHandlerFactory
 * registers it.
 */
public class ConnectorLibraryHandler extends VersionedLibraryHandler<POType.Connector, AbstractLibraryPO<POType.Connector>>
{
    public POType.Connector getPOType()
    {
        return POType.Connector;
    }
}
