/*
 * Supplies the library handler for undercover agent items. It keeps the inherited listing, lookup,
 * reference rewriting and cloning, and changes only how each tree element is built: for every
 * version summary it loads the agent definition in the calling thread's versioning context and
 * passes that definition's process reference into a UCATreeElement.
 */
package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

/**
 * Library handler for the undercover agent items (POType.UCA), the key under which LibraryHandlerFactory
 * registers it. Their tree elements carry the service the agent runs.
 */
public class UCALibraryHandler extends VersionedLibraryHandler<POType.UCA, AbstractLibraryPO<POType.UCA>>
{
    public POType.UCA getPOType()
    {
        return POType.UCA;
    }

    @Override
    public TWTreeElement<POType.UCA> createTreeElementWithTags(POVersionSummary<POType.UCA> summary) throws AlraNoException
    {
        // The summary's ID becomes a local reference that is looked up by primary key, so building
        // each element costs one definition load. An exception from that load propagates out of
        // getLibraryElements and getLibraryElement.
        return new UCATreeElement(summary, UnderCoverAgentDefFactory.getInstance()
            .findByPrimaryKey(VersionedAccess.get().getThreadVersioningContext(), Reference.getLocalReference(summary.getId())).getProcessRef());
    }
}
