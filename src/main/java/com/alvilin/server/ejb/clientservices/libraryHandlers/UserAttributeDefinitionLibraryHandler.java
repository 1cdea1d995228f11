package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the user attribute definition items (POType.UserAttributeDefinition), the key under which LibraryHandlerFactory
 * registers it.
 */
public class UserAttributeDefinitionLibraryHandler extends VersionedLibraryHandler<POType.UserAttributeDefinition, AbstractLibraryPO<POType.UserAttributeDefinition>>
{
    public POType.UserAttributeDefinition getPOType()
    {
        return POType.UserAttributeDefinition;
    }
}
