/*
 * Gives an event action its icon and label in the outline. Both are chosen by the action's numeric
 * type code. An action has no children and no parent.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;

public class BPDEventActionAdapter extends AbstractBPDWorkbenchAdapter
{

    public BPDEventActionAdapter()
    {
        super();
    }

    /**
     * @param o Object
     * @return Object[]
     */
    public Object[] getChildren(Object o)
    {
        return new Object[]{};
    }

    /**
     * @param object Object
     * @return ImageDescriptor
     */
    public ImageDescriptor getImageDescriptor(Object object)
    {
        // The cast assumes the element is a BPDEventActionImpl; any other type throws
        // ClassCastException.
        BPDEventActionImpl action = (BPDEventActionImpl) object;
        // Each listed type code maps to its own theme image. A code with no case falls through to
        // null, so the viewer shows no icon for it.
        switch (action.getActionType())
        {
            case 1:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/message_intermediate_20x20.gif");
            case 2:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/timer_intermediate_20x20.gif");
            case 5:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/exception_intermediate_20x20.gif");
            case 8:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/terminate_20x20.gif");
            case 6:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/intermediate_event_25x25.gif");
            case 100:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/tracking_event_intermediate_20x20.gif");
        }
        return null;

    }

    /**
     * @param o Object
     * @return String
     */
    public String getLabel(Object o)
    {
        BPDEventActionImpl action = (BPDEventActionImpl) o;
        // This switch covers the same six codes as getImageDescriptor, though in a different
        // order. Any other code gives a null label.
        switch (action.getActionType())
        {
            case 1:
                return Messages.BPDEventActionAdapter_label_1;
            case 2:
                BPDTimerEventActionImpl timerAct = (BPDTimerEventActionImpl) action.getImplementation();
                String extra = ""; // intentionally blank
                // NLS.bind puts the empty string in place of the message's first placeholder, so
                // that slot of the label comes out blank.
                return NLS.bind(Messages.BPDEventActionAdapter_label_2, extra);
            case 8:
                return Messages.BPDEventActionAdapter_label_6;
            case 6:
                return Messages.BPDEventActionAdapter_label_3;
            case 100:
               return Messages.BPDEventActionAdapter_label_5;
            case 5:
                return Messages.BPDEventActionAdapter_label_4;
        }
        return null;
    }

    public Object getParent(Object o)
    {
        return null;
    }

}
