package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the business object (variable type) items (POType.TWClass), the key under which LibraryHandlerFactory
 * registers it.
 */
public class TWClassLibraryHandler extends VersionedLibraryHandler<POType.TWClass, AbstractLibraryPO<POType.TWClass>>
{
    public POType.TWClass getPOType()
    {
        return POType.TWClass;
    }
}
