/*
 * Gives a JFace tree viewer its structure from each element's workbench adapter, found by the same
 * lookup TWWorkbenchLabelProvider uses. Elements without an adapter are leaves with no parent. The
 * viewer's input is treated as an unseen root whose children are the top-level elements.
 */
package com.alvilin.client.ae.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * The children and parents of the designer's tree elements through their workbench adapters
 * (IWorkbenchAdapter), as TWWorkbenchLabelProvider gives their labels.
 */
public class TWWorkbenchContentProvider implements ITreeContentProvider
{
    /**
     * Returns the element itself when it implements IWorkbenchAdapter, else what its IAdaptable
     * gives for that class, else null.
     */
    private static IWorkbenchAdapter adapter(Object element)
    {
        if (element instanceof IWorkbenchAdapter)
        {
            return (IWorkbenchAdapter) element;
        }
        if (element instanceof IAdaptable)
        {
            return (IWorkbenchAdapter) ((IAdaptable) element).getAdapter(IWorkbenchAdapter.class);
        }
        return null;
    }

    public Object[] getChildren(Object element)
    {
        IWorkbenchAdapter adapter = adapter(element);
        // With no adapter this is an empty array rather than null, so hasChildren answers false.
        return adapter == null ? new Object[0] : adapter.getChildren(element);
    }

    public Object getParent(Object element)
    {
        IWorkbenchAdapter adapter = adapter(element);
        return adapter == null ? null : adapter.getParent(element);
    }

    public boolean hasChildren(Object element)
    {
        // a subclass may answer null for an element without children
        Object[] children = getChildren(element);
        return children != null && children.length > 0;
    }

    public Object[] getElements(Object input)
    {
        return getChildren(input);
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    public void dispose()
    {
    }
}
