package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the timing interval items (POType.TimingInterval), the key under which LibraryHandlerFactory
 * registers it.
 */
public class TimingIntervalLibraryHandler extends VersionedLibraryHandler<POType.TimingInterval, AbstractLibraryPO<POType.TimingInterval>>
{
    public POType.TimingInterval getPOType()
    {
        return POType.TimingInterval;
    }
}
