/*
 * Builds the tree element for a service and tags it with the service's process type and process
 * parameters. The service is loaded by the summary's id in the calling thread's versioning
 * context, and both values are read from that one loaded object.
 */
package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

/**
 * Library handler for the service items (POType.TWProcess), the key under which LibraryHandlerFactory
 * registers it. Their tree elements carry the service's type.
 */
public class ServiceLibraryHandler extends VersionedLibraryHandler<POType.TWProcess, AbstractLibraryPO<POType.TWProcess>>
{
    public POType.TWProcess getPOType()
    {
        return POType.TWProcess;
    }

    @Override
    public TWTreeElement<POType.TWProcess> createTreeElementWithTags(POVersionSummary<POType.TWProcess> summary) throws AlraNoException
    {
        // Both tags come from a single load of the service, so they describe the same state of it
        // in the thread's context.
        TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(VersionedAccess.get().getThreadVersioningContext(), summary.getId());
        return new TWTreeProcessElement(summary, service.getProcessType(), service.getProcessParameters());
    }
}
