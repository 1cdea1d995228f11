package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the resource bundle group items (POType.ResourceBundleGroup), the key under which LibraryHandlerFactory
 * registers it.
 */
public class ResourceBundleGroupLibraryHandler extends VersionedLibraryHandler<POType.ResourceBundleGroup, AbstractLibraryPO<POType.ResourceBundleGroup>>
{
    public POType.ResourceBundleGroup getPOType()
    {
        return POType.ResourceBundleGroup;
    }
}
