package com.alvilin.client.ae.library;

import com.alvilin.client.delegate.common.TWTreeElement;

/**
 * Picks the library's tree elements a view shows, by what the server tells of them.
 */
public interface ILibraryExtFilter
{
    boolean isLibraryElementForThisTWTreeElement(TWTreeElement element);
}
