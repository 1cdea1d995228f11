/*
 * UI action that reloads the instance list shown in the view. The constructor sets the localized
 * label and tooltip and the refresh icons for both the enabled and disabled states. It then
 * registers the action with the instance action manager. Running it calls the view's refresh
 * method with a flag set to true.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class RefreshInstancesAction extends AbstractInstanceAction {
    private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    public RefreshInstancesAction(BPDInstanceList view) {
        super(view, "refreshInstances");
        setText(messages.getString("BPDInstanceList_refreshInstances_label"));
        setToolTipText(messages.getString("BPDInstanceList_refreshInstances_tooltip"));
        setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_16x16));
        setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_DISABLED_16x16));
        // Registration with the shared instance manager means that manager's property changes
        // reach this action.
        InstancesActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        // Always passes true; the view decides what the flag changes.
        getView().refreshInstances(true);
    }
}
