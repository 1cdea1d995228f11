/*
 * UI action that deletes the instances handled by the instance list view. The constructor pulls
 * its label, tooltip and enabled and disabled icons from the shared message bundle and plugin
 * images. It then subscribes the action to the instance action manager. Running it hands the work
 * straight to the view.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class DeleteInstancesAction extends AbstractInstanceAction {
    private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    public DeleteInstancesAction(BPDInstanceList view) {
        super(view, "deleteInstances");
        setText(messages.getString("BPDInstanceList_deleteInstance_label"));
        setToolTipText(messages.getString("BPDInstanceList_deleteInstance_tooltip"));
        setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REMOVE_16x16));
        setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REMOVE_DISABLED_16x16));
        // Subscribes to the singleton instance manager so this action receives its property change
        // notifications.
        InstancesActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        // Delegates directly to the view without checking the enabled state here.
        getView().deleteInstances();
    }
}
