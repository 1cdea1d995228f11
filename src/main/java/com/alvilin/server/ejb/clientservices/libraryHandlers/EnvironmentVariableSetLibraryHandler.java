package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the environment variable set items (POType.EnvironmentVariableSet), the key under which LibraryHandlerFactory
 * registers it.
 */
public class EnvironmentVariableSetLibraryHandler extends VersionedLibraryHandler<POType.EnvironmentVariableSet, AbstractLibraryPO<POType.EnvironmentVariableSet>>
{
    public POType.EnvironmentVariableSet getPOType()
    {
        return POType.EnvironmentVariableSet;
    }
}
