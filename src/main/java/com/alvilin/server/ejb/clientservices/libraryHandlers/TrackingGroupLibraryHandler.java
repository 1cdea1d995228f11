package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the tracking group items (POType.TrackingGroup), the key under which LibraryHandlerFactory
 * registers it.
 */
public class TrackingGroupLibraryHandler extends VersionedLibraryHandler<POType.TrackingGroup, AbstractLibraryPO<POType.TrackingGroup>>
{
    public POType.TrackingGroup getPOType()
    {
        return POType.TrackingGroup;
    }
}
