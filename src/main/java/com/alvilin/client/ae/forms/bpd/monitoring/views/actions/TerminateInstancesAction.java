/*
 * UI action that terminates the instances handled by the instance list view. The constructor sets
 * the localized label and tooltip and the terminate icons for the enabled and disabled states. It
 * then subscribes to the instance action manager. Running it hands the work straight to the view's
 * terminate method.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class TerminateInstancesAction extends AbstractInstanceAction {
    private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    public TerminateInstancesAction(BPDInstanceList view) {
        super(view, "terminateInstances");
        setText(messages.getString("BPDInstanceList_terminateInstance_label"));
        setToolTipText(messages.getString("BPDInstanceList_terminateInstance_tooltip"));
        setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_TERMINATE_16x16));
        setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_TERMINATE_DISABLED_16x16));
        // Listening to the singleton instance manager lets that manager send this action its
        // property change notifications.
        InstancesActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        // No enabled check is made before this call; the view performs the termination.
        getView().terminateInstances();
    }
}
