/*
 * Acts as both the content and the label provider of a flat list. getElements turns the operation
 * list into adapter nodes, reusing the adapter already held for the same operation object, and
 * getText and getImage describe each node. Operations have no children and no parent, so the tree
 * has one level. The adapter map is the only state, and it is pruned to the current list on every
 * getElements call.
 */
package com.alvilin.client.ae.forms.webservice.model;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.webservice.model.adapters.WebServiceOperationAdapter;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.WebServiceOperation;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * The operations tree of the web service editor: the operations of the web service (the tree's
 * input is its list), each shown as its name and the service it runs.
 */
public class WebServiceOperationsTreeModel extends LabelProvider implements ITreeContentProvider
{
    /**
     * Shared empty array, returned when there are no elements or no children.
     */
    private static final Object[] NONE = new Object[0];

    /** One node an operation, kept while the operation stays, so a selection outlives a refresh. */
    private final Map<WebServiceOperation, WebServiceOperationAdapter> adapters = new IdentityHashMap<WebServiceOperation, WebServiceOperationAdapter>();

    public Object[] getElements(Object input)
    {
        // Any input that is not a List, null included, gives an empty tree.
        if (!(input instanceof List))
        {
            return NONE;
        }
        List<?> operations = (List<?>) input;
        // Drops adapters whose operations the list no longer contains; the get and put below go by
        // reference, so only the same operation object finds its old adapter.
        adapters.keySet().retainAll(operations);
        Object[] nodes = new Object[operations.size()];
        for (int i = 0; i < nodes.length; i++)
        {
            // The cast expects every list element to be a WebServiceOperation; any other type
            // throws ClassCastException.
            WebServiceOperation operation = (WebServiceOperation) operations.get(i);
            WebServiceOperationAdapter adapter = adapters.get(operation);
            if (adapter == null)
            {
                adapter = new WebServiceOperationAdapter(operation);
                adapters.put(operation, adapter);
            }
            nodes[i] = adapter;
        }
        return nodes;
    }

    public Object[] getChildren(Object element)
    {
        // Operations are leaves, so the tree never expands.
        return NONE;
    }

    public Object getParent(Object element)
    {
        // Every node is top-level, so none has a parent.
        return null;
    }

    public boolean hasChildren(Object element)
    {
        return false;
    }

    /**
     * No per-input state is kept beyond the adapters, which getElements prunes itself.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    @Override
    public String getText(Object element)
    {
        WebServiceOperation operation = ((WebServiceOperationAdapter) element).getWebServiceOperation();
        String text = operation.getName();
        // The service name is added only when the operation has a process reference and the
        // library lookup finds an item: an operation op running service S shows "op (S)", and
        // otherwise just "op".
        if (operation.getProcessRef() != null)
        {
            TWLibraryItem service = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(null, operation.getProcessRef());
            if (service != null)
            {
                text = text + " (" + service.getName() + ")";
            }
        }
        return text;
    }

    @Override
    public Image getImage(Object element)
    {
        // Every node shows the same image.
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_RUN_SERVICE_16x16);
    }
}
