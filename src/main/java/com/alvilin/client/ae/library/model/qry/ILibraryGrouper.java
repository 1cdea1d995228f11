package com.alvilin.client.ae.library.model.qry;

import com.alvilin.client.ae.library.model.TWLibraryItem;

import java.util.List;

/**
 * Puts a library item into the groups (folders) the library view shows it under.
 */
public interface ILibraryGrouper
{
    /** The names of the item's groups. */
    List<String> groupItem(TWLibraryItem item);
}
