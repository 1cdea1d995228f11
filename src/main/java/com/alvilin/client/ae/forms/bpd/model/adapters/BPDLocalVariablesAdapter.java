/*
 * Groups a pool's local variables under one outline node. The node has three children: input,
 * output and private variables, in that order. All three are created on the first getChildren call
 * with this adapter as their parent, and the same three are reused on every later call. The label
 * and icon are fixed.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.model.BPDInputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDOutputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDPrivateVariables;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BPDLocalVariablesAdapter extends AbstractBPDWorkbenchAdapter implements IAdaptable, IFontProvider
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);

    BPDPool pool;
    Object parent;
    /**
     * This list stays null until the first getChildren call. After that it holds the same three
     * child objects, so the viewer always gets stable child instances.
     */
    ArrayList all = null;

    public BPDLocalVariablesAdapter(BPDPool pool, Object parent)
    {
        this.pool = pool;
        this.parent = parent;
    }

    public Object[] getChildren(Object o)
    {
        if (all == null)
        {
            all = new ArrayList();
            all.add(new BPDInputVariables(pool, this));
            all.add(new BPDOutputVariables(pool, this));
            all.add(new BPDPrivateVariables(pool, this));
        }
        // Each call returns a new array, but it holds the same cached elements.
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        return bpmnVars;
    }

    public String getLabel(Object o)
    {
        return messages.getString("BPDLocalVariablesAdapter.local");
    }

    public Object getParent(Object o)
    {
        return parent;
    }

    public Object getAdapter(Class adapter)
    {
        if (adapter == IWorkbenchAdapter.class)
        {
            return this;
        }
        return null;
    }

    public Font getFont(Object element)
    {
        // Returning null tells the viewer to use its default font.
        return null;
    }

    /**
     * The key is the pool's BPMN object id, so adapters built for pools with the same id produce
     * equal keys. BPDVariablesAdapter returns the same key for its pool.
     */
    public Object getEquivalenceObject(Object o)
    {
        return pool.getBpmnId().getObjectId();
    }
}
