package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.ID;
import com.gartaro.langutil.templates.UnaryFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base of the library view's item actions: keeps the view's selection of library items and
 * answers the checks the actions enable themselves by.
 */
public abstract class AbstractLibraryActionDelegate implements IObjectActionDelegate
{
    /** The item's id, to hand a selection to the server. */
    protected static final UnaryFunction<TWLibraryItem, ID, RuntimeException> getItemIdsFunction =
        new UnaryFunction<TWLibraryItem, ID, RuntimeException>()
        {
            public ID execute(TWLibraryItem item)
            {
                return item.getId();
            }
        };

    protected IStructuredSelection sel = StructuredSelection.EMPTY;

    public void selectionChanged(IAction action, ISelection selection)
    {
        sel = selection instanceof IStructuredSelection ? (IStructuredSelection) selection : StructuredSelection.EMPTY;
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }

    /** An action whose work lies in its menu (tag) runs nothing itself. */
    public void run(IAction action)
    {
    }

    /** The library items of the selection. */
    protected List<TWLibraryItem> getSelectedItems()
    {
        List<TWLibraryItem> items = new ArrayList<TWLibraryItem>();
        for (Object element : sel.toList())
        {
            if (element instanceof TWLibraryItem)
            {
                items.add((TWLibraryItem) element);
            }
        }
        return items;
    }

    /** Whether the library shows a branch tip (not a snapshot). */
    protected boolean libraryIsTip()
    {
        return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getSnapshotId() == null;
    }

    /** Whether the items are the library's own, not those of a toolkit it depends on. */
    protected boolean areAllSelectedRootItems(Collection<TWLibraryItem> items)
    {
        for (TWLibraryItem item : items)
        {
            if (item.getReferenceFromRoot().getDependencyPath().length() > 0)
            {
                return false;
            }
        }
        return !items.isEmpty();
    }

    /** Whether the user may change every item: each is writable and of a tip (a snapshot's are kept as they are). */
    protected boolean areAllSelectedFullAccess(Collection<TWLibraryItem> items)
    {
        for (TWLibraryItem item : items)
        {
            if (!item.isWritable() || item.getVersioningContext().getSnapshotId() != null)
            {
                return false;
            }
        }
        return !items.isEmpty();
    }
}
