/*
 * Orders the library viewer's elements by category, then sorts two library items of one category
 * by name and hands every other pair to the inherited comparison.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.library.model.TWLibraryItem;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Orders library items by type, then by name (ignoring case); other elements by their labels.
 */
public class LibraryViewerSorter extends ViewerSorter
{
    public int category(Object element)
    {
        return element instanceof TWLibraryItem ? ((TWLibraryItem) element).getType().getId() : 0;
    }

    public int compare(Viewer viewer, Object e1, Object e2)
    {
        if (e1 instanceof TWLibraryItem && e2 instanceof TWLibraryItem && category(e1) == category(e2))
        {
            String n1 = ((TWLibraryItem) e1).getName();
            String n2 = ((TWLibraryItem) e2).getName();
            // A null name counts as empty, so an unnamed item sorts before named ones.
            return (n1 == null ? "" : n1).compareToIgnoreCase(n2 == null ? "" : n2);
        }
        return super.compare(viewer, e1, e2);
    }
}
