package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;

/**
 * Library handler for the business object (variable type) items (POType.TWClass), the key under which LibraryHandlerFactory
 * registers it.
 */
public class TWClassLibraryHandler extends VersionedLibraryHandler<POType.TWClass, AbstractLibraryPO<POType.TWClass>>
{
    public POType.TWClass getPOType()
    {
        return POType.TWClass;
    }

    /** A variable type's element gives its properties to the variable trees. */
    public TWTreeElement<POType.TWClass> createTreeElementWithTags(POVersionSummary<POType.TWClass> summary) throws AlraNoException
    {
        return new TWClassTreeElement(summary);
    }
}
