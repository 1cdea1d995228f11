package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the service items (POType.TWProcess), the key under which LibraryHandlerFactory
 * registers it.
 */
public class ServiceLibraryHandler extends VersionedLibraryHandler<POType.TWProcess, AbstractLibraryPO<POType.TWProcess>>
{
    public POType.TWProcess getPOType()
    {
        return POType.TWProcess;
    }
}
