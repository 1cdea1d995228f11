package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the undercover agent items (POType.UCA), the key under which LibraryHandlerFactory
 * registers it.
 */
public class UCALibraryHandler extends VersionedLibraryHandler<POType.UCA, AbstractLibraryPO<POType.UCA>>
{
    public POType.UCA getPOType()
    {
        return POType.UCA;
    }
}
