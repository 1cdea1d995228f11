package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * The base of the factories of library items, as a library handler names its type's factory.
 */
public abstract class AbstractLibraryPOFactory<T extends POType<T>, P extends AbstractLibraryPO<T>> extends AbstractVersionedPOFactory<T, P>
{
    protected AbstractLibraryPOFactory(T type)
    {
        super(type);
    }
}
