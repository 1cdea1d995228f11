package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * Library handler for the report items (POType.Report), the key under which LibraryHandlerFactory
 * registers it.
 */
public class ReportLibraryHandler extends VersionedLibraryHandler<POType.Report, AbstractLibraryPO<POType.Report>>
{
    public POType.Report getPOType()
    {
        return POType.Report;
    }
}
