package com.alvilin.client.ae.widgets;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Gives a viewer the elements of its input, a list.
 */
public class TWListContentProvider implements IStructuredContentProvider
{
    public Object[] getElements(Object inputElement)
    {
        return ((List<?>) inputElement).toArray();
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }
}
