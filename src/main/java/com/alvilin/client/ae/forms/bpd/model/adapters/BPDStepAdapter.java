/*
 * Shows a BPMN flow object as an outline node. Its children are its outgoing flows followed by its
 * attached events, its label is its name, and its icon is fixed. It reports no parent.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDViewTaskActivity;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;

public class BPDStepAdapter extends AbstractBPDWorkbenchAdapter implements IExtendedLabelProvider
{
    private static final ImageDescriptor image = AEPlugin.getAEPlugin().getImageDescriptor(
            AEConstants.IMAGE_BPD_OUTLINE_STEP_16x16);

    public BPDStepAdapter()
    {
        super();
    }

    public Object[] getChildren(Object o)
    {
        BpmnFlowObject fo = (BpmnFlowObject) o;
        ArrayList all = new ArrayList();
        // Outgoing flows are always listed before attached events, and a new array is built on
        // each call.
        all.addAll(fo.getOutgoingFlows());
        all.addAll(fo.getAttachedEvents());
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        return image;
    }

    /**
     * The label is the flow object's own name, with no fallback, so a null name is returned as is.
     */
    public String getLabel(Object o)
    {
        BpmnFlowObject fo = (BpmnFlowObject) o;
        return fo.getName();
    }

    public Object getParent(Object o)
    {
        return null;
    }


    public String getAdditionalText(Object item)
    {
        // Only view task activities get the shared extra text. All other items get null.
        if (item instanceof BPDViewTaskActivity)
       {
          BPDViewTaskActivity ta = (BPDViewTaskActivity) item;
          return Messages.Adaptor_additionalText;
       }
       return null;
    }
}
