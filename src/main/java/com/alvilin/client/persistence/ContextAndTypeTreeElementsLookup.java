package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandlerFactory;

import java.util.Map;

/**
 * The library items of one type in a versioning context, by id, each knowing that context. One instance is shared through
 * the Registry.
 */
public class ContextAndTypeTreeElementsLookup
{
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<ID, TWTreeElement> lookup(Pair<VersioningContext, POType<?>> contextAndType)
    {
        Map<ID, TWTreeElement> elements = CollectionsFactory.newHashMap();
        try
        {
            for (Object element : LibraryHandlerFactory.getInstance().getLibraryElements(contextAndType.getFirst(), (POType) contextAndType.getSecond()))
            {
                ((TWTreeElement) element).setVersioningContext(contextAndType.getFirst());
                elements.put(((TWTreeElement) element).getId(), (TWTreeElement) element);
            }
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Cannot read the library of " + contextAndType.getFirst(), e);
        }
        return elements;
    }

    /** The library item of that id in the context (of the tree element class its type has); null for none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E extends TWTreeElement> E lookup(VersioningContext context, ID<?> id)
    {
        try
        {
            TWTreeElement element = LibraryHandlerFactory.getInstance().getLibraryElement(context, (ID) id);
            if (element != null)
            {
                element.setVersioningContext(context);
            }
            return (E) element;
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Cannot read " + id + " in " + context, e);
        }
    }
}
