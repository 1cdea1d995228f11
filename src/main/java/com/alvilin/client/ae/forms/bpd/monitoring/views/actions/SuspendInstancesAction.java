/*
 * UI action that suspends the instances handled by the instance list view. The constructor uses
 * pause icons for the enabled and disabled states and sets the localized label and tooltip. It
 * then registers with the instance action manager. Running it forwards straight to the view's
 * suspend method, with no extra checks in this class.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class SuspendInstancesAction extends AbstractInstanceAction {
    private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    public SuspendInstancesAction(BPDInstanceList view) {
        super(view, "suspendInstances");
        setText(messages.getString("BPDInstanceList_suspendInstance_label"));
        setToolTipText(messages.getString("BPDInstanceList_suspendInstance_tooltip"));
        setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_PAUSE_16x16));
        setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_PAUSE_DISABLED_16x16));
        // Subscribes this action to the shared instance manager for property change notifications.
        InstancesActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        // Delegates directly to the view; which instances are affected is decided there.
        getView().suspendInstances();
    }
}
