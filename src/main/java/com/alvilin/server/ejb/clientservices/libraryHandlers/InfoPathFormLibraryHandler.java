package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the InfoPath form items (POType.InfoPathForm), the key under which LibraryHandlerFactory
 * registers it.
 */
public class InfoPathFormLibraryHandler extends VersionedLibraryHandler<POType.InfoPathForm, AbstractLibraryPO<POType.InfoPathForm>>
{
    public POType.InfoPathForm getPOType()
    {
        return POType.InfoPathForm;
    }
}
