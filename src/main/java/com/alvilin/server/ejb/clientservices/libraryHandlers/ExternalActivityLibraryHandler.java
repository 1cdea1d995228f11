package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the external activity items (POType.ExternalActivity), the key under which LibraryHandlerFactory
 * registers it.
 */
public class ExternalActivityLibraryHandler extends VersionedLibraryHandler<POType.ExternalActivity, AbstractLibraryPO<POType.ExternalActivity>>
{
    public POType.ExternalActivity getPOType()
    {
        return POType.ExternalActivity;
    }
}
