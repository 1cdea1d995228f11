package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the business process diagram items (POType.BPD), the key under which LibraryHandlerFactory
 * registers it.
 */
public class BPDLibraryHandler extends VersionedLibraryHandler<POType.BPD, AbstractLibraryPO<POType.BPD>>
{
    public POType.BPD getPOType()
    {
        return POType.BPD;
    }
}
