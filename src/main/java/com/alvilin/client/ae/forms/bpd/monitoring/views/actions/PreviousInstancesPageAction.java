/*
 * UI action that steps the instance list view back one page of instances, mirroring the next-page
 * action. The constructor loads the localized text and the select-previous icons, including a
 * separate icon for the disabled state. It then subscribes to the instance action manager. Running
 * it calls the view's previous-page method.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class PreviousInstancesPageAction extends AbstractInstanceAction {
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    public PreviousInstancesPageAction(BPDInstanceList view) {
        // The identifier passed to the base constructor differs from the next-page action's only
        // in its prefix.
        super(view, "selectPrevInstances");
        setText(messages.getString("BPDInstanceList_previousInstancesPage_label"));
        setToolTipText(messages.getString("BPDInstanceList_previousInstancesPage_tooltip"));
        setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_SELECT_PREV_16x16));
        setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_SELECT_PREV_DISABLED_16x16));
        // Subscribes to the singleton instance manager for property change notifications.
        InstancesActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        getView().previousBPDInstancePage();
    }
}
