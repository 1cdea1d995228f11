package com.alvilin.client.ae.library.model.qry;

import com.alvilin.client.ae.library.model.TWLibraryItem;

/**
 * Picks the library items a view or picker shows.
 */
public interface ILibraryFilter
{
    boolean match(TWLibraryItem libraryItem);
}
