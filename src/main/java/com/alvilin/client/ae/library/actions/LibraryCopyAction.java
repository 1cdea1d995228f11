/*
 * Puts the selected library items on the clipboard through the library transfer, marked as a copy;
 * the action is enabled only while the selection holds a library item.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;

import java.util.LinkedHashSet;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Copies the selected library items to the clipboard, where the paste action takes them from.
 */
public class LibraryCopyAction extends AbstractLibraryActionDelegate
{
    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);
        action.setEnabled(!getSelectedItems().isEmpty());
    }

    public void run(IAction action)
    {
        // Set before the contents go out, so whoever reads the transfer sees a copy, not a move.
        AlraNoLibraryDNDTransfer.getInstance().setTransferType(DND.DROP_COPY);
        Clipboard clipboard = new Clipboard(Display.getDefault());
        try
        {
            // A LinkedHashSet keeps the selection's order and drops duplicate items.
            clipboard.setContents(new Object[] { new LinkedHashSet<Object>(getSelectedItems()) },
                new Transfer[] { AlraNoLibraryDNDTransfer.getInstance() });
        }
        finally
        {
            clipboard.dispose();
        }
    }
}
