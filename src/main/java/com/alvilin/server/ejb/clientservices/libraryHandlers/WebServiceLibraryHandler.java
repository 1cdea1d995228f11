package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the web service items (POType.WebService), the key under which LibraryHandlerFactory
 * registers it.
 */
public class WebServiceLibraryHandler extends VersionedLibraryHandler<POType.WebService, AbstractLibraryPO<POType.WebService>>
{
    public POType.WebService getPOType()
    {
        return POType.WebService;
    }
}
