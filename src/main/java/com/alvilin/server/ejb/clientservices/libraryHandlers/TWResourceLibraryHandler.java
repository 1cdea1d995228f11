package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the coach layout items (POType.Layout), the key under which LibraryHandlerFactory
 * registers it.
 */
public class TWResourceLibraryHandler extends VersionedLibraryHandler<POType.Layout, AbstractLibraryPO<POType.Layout>>
{
    public POType.Layout getPOType()
    {
        return POType.Layout;
    }
}
