package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the exposed process value items (POType.Epv), the key under which LibraryHandlerFactory
 * registers it.
 */
public class EPVLibraryHandler extends VersionedLibraryHandler<POType.Epv, AbstractLibraryPO<POType.Epv>>
{
    public POType.Epv getPOType()
    {
        return POType.Epv;
    }
}
