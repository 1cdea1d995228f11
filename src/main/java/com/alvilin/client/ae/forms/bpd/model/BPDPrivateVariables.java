/*
 * Serves as a workbench adapter node that lists a pool's private variables. The children are read
 * from the pool each time, and the label, icon and parent given at construction never change.
 * getAdapter hands back this node for IWorkbenchAdapter and null otherwise.
 */
package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * The private variables of a pool, in the order the pool holds them.
 */
public class BPDPrivateVariables extends AbstractBPDVariableCollection
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    /**
     * A static icon shared by all nodes of this kind.
     */
    private static final ImageDescriptor image = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

    private final BPDPool pool;
    private final Object parent;

    public BPDPrivateVariables(BPDPool pool, Object parent)
    {
        this.pool = pool;
        this.parent = parent;
    }

    public Object[] getChildren(Object o)
    {
        // The argument is ignored; a new array is made from the pool's private variables on every
        // call, so the tree follows the pool's current contents.
        return pool.getPrivateVariables().toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        return image;
    }

    public String getLabel(Object o)
    {
        return messages.getString("BPDPrivateVariables.label");
    }

    public Object getParent(Object o)
    {
        return parent;
    }

    public Object getAdapter(Class adapter)
    {
        return adapter == IWorkbenchAdapter.class ? this : null;
    }
}
