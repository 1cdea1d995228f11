package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the integration definition items (POType.IC), the key under which LibraryHandlerFactory
 * registers it.
 */
public class IDLibraryHandler extends VersionedLibraryHandler<POType.IC, AbstractLibraryPO<POType.IC>>
{
    public POType.IC getPOType()
    {
        return POType.IC;
    }
}
