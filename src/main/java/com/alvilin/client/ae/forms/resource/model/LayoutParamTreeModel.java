/*
 * Supplies a flat JFace tree of layout parameters and labels its nodes. getElements turns the
 * input list into one LayoutParameterAdapter per parameter and reuses the adapter made earlier for
 * the same object, so the viewer sees the same elements across refreshes. The adapter cache is the
 * only state, and each getElements call prunes it. Nodes have no parent or children.
 */
package com.alvilin.client.ae.forms.resource.model;

import com.alvilin.client.ae.forms.resource.model.adapters.LayoutParameterAdapter;
import com.alvilin.client.persistence.LayoutParam;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The parameters tree of the coach layout editor: the layout's parameters (the tree's input is
 * their list), each shown as its name and type.
 */
public class LayoutParamTreeModel extends LabelProvider implements ITreeContentProvider
{
    private static final Object[] NONE = new Object[0];

    /** One node a parameter, kept while the parameter stays, so a selection outlives a refresh. */
    private final Map<LayoutParam, LayoutParameterAdapter> adapters = new IdentityHashMap<LayoutParam, LayoutParameterAdapter>();

    public Object[] getElements(Object input)
    {
        // Any non-list input, null included, gives an empty tree.
        if (!(input instanceof List))
        {
            return NONE;
        }
        List<?> parameters = (List<?>) input;
        // Drops cached adapters whose parameter the list no longer contains, tested with the
        // list's contains, so stale nodes don't pile up.
        adapters.keySet().retainAll(parameters);
        Object[] nodes = new Object[parameters.size()];
        for (int i = 0; i < nodes.length; i++)
        {
            // An element that is not a LayoutParam throws ClassCastException.
            LayoutParam parameter = (LayoutParam) parameters.get(i);
            // The lookup is by identity, so two equal but distinct parameter objects get separate
            // nodes.
            LayoutParameterAdapter adapter = adapters.get(parameter);
            if (adapter == null)
            {
                adapter = new LayoutParameterAdapter(parameter);
                adapters.put(parameter, adapter);
            }
            nodes[i] = adapter;
        }
        return nodes;
    }

    public Object[] getChildren(Object element)
    {
        return NONE;
    }

    public Object getParent(Object element)
    {
        return null;
    }

    public boolean hasChildren(Object element)
    {
        return false;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    @Override
    public String getText(Object element)
    {
        LayoutParam parameter = ((LayoutParameterAdapter) element).getParameter();
        // With name "speed" and type "Integer" the label is "speed (Integer)", and with a null
        // type it is just "speed".
        return parameter.getType() == null ? parameter.getName() : parameter.getName() + " (" + parameter.getType() + ")";
    }
}
