package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.Map;

/**
 * Serves the library items of one type inside the versioned access of the calling thread: as
 * library tree elements, as clones, and with their references to other items changed.
 */
public interface LibraryHandler<T extends POType<T>, P extends AbstractLibraryPO<T>>
{
    T getPOType();

    /** The tree elements of all items of the type in the current snapshot. */
    Collection<TWTreeElement<T>> getLibraryElements() throws AlraNoException;

    /** The tree element of the item, or null when the current snapshot does not hold it. */
    TWTreeElement<T> getLibraryElement(ID<T> id) throws AlraNoException;

    /** Points each reference of the item that is a key of dependencyUpdates at its value. */
    void changeDeps(P po, Map<Reference, Reference> dependencyUpdates) throws AlraNoException;

    /** A copy of the item, its parts copied too, that shares no object with it. */
    P clonePO(P po) throws AlraNoException;
}
