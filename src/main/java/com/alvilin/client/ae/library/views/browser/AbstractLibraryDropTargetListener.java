package com.alvilin.client.ae.library.views.browser;

import org.eclipse.swt.dnd.DropTargetAdapter;

/**
 * The base of the listeners of what is dropped on the library (files from the desktop become
 * managed assets).
 */
public abstract class AbstractLibraryDropTargetListener extends DropTargetAdapter
{
}
