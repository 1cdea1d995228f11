package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the service level agreement items (POType.SLA), the key under which LibraryHandlerFactory
 * registers it.
 */
public class SLALibraryHandler extends VersionedLibraryHandler<POType.SLA, AbstractLibraryPO<POType.SLA>>
{
    public POType.SLA getPOType()
    {
        return POType.SLA;
    }
}
