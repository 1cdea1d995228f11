/*
 * Top variables node for a pool. It always has a local-variables child, and it adds an
 * exposed-process-values child only when varOnly is false and the advanced variable-management
 * activity is enabled. The children are built once and reused, and this adapter is passed to them
 * as their parent.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.util.ActivityUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BPDVariablesAdapter extends AbstractBPDWorkbenchAdapter implements IAdaptable
{

    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);
    private final BPDPool pool;
    ArrayList all = null;
    private final boolean varOnly;

    public BPDVariablesAdapter(BPDPool pool)
    {
        // By default the EPV node may be included, though it still depends on the activity check.
        this(pool, false);
    }

    public BPDVariablesAdapter(BPDPool pool, boolean varOnly)
    {
        this.pool = pool;
        this.varOnly = varOnly;
    }

    public Object[] getChildren(Object o)
    {
        // The activity check runs only when the children are first built. Enabling the activity
        // later does not add the EPV node to this instance.
        if (all == null)
        {
            all = new ArrayList();
            all.add(new BPDLocalVariablesAdapter(pool, this));
            if (!varOnly && ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv")) 
            {
               all.add(new BPDEPVVariablesAdapter(pool, this));
            }
        }
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        return bpmnVars;
    }

    public String getLabel(Object o)
    {
        return messages.getString("BPDVariablesAdapter.variables");
    }

    public Object getParent(Object o)
    {
        // The parent reported here is the pool itself. The child adapters, by contrast, report
        // this adapter as their parent.
        return pool;
    }

    public Object getAdapter(Class adapter)
    {
        if (adapter == IWorkbenchAdapter.class)
        {
            return this;
        }
        return null;
    }

    public Object getEquivalenceObject(Object o)
    {
        // The key is the pool's BPMN object id, the same value the local-variables child returns.
        return pool.getBpmnId().getObjectId();
    }
}
