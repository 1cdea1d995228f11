package com.alvilin.client.ae.util.memento;

import org.eclipse.ui.IMemento;

/**
 * Saves the state of a kind of widget (a table's column widths, ...) in a view's memento under
 * an id, and restores it.
 */
public interface MementoHelper
{
    void saveObjectState(IMemento memento, Object obj, String id);

    void restoreObjectState(IMemento memento, Object obj, String id);
}
