package com.alvilin.client.ae.server;

import com.alvilin.client.ae.library.model.TWLibraryItem;

/**
 * Told when the library of the repository server node changes: an item added, changed or removed,
 * or the whole library reloaded (item null).
 */
public interface AlraNoLibraryListener
{
    int ITEM_ADDED = 1;
    int ITEM_CHANGED = 2;
    int ITEM_REMOVED = 3;
    int LIBRARY_RELOADED = 4;

    void libraryChanged(int eventCode, TWLibraryItem item);
}
