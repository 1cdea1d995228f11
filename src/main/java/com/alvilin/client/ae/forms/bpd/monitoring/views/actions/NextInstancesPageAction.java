/*
 * UI action that moves the instance list view to its next page of instances. The constructor sets
 * the localized label and tooltip and the select-next icons for the enabled and disabled states.
 * It then subscribes to the instance action manager. Running it calls the view's next-page method.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class NextInstancesPageAction extends AbstractInstanceAction {
    /**
     * The bundle is looked up once per class and shared by every instance; the label and tooltip
     * come from it by key.
     */
    private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    public NextInstancesPageAction(BPDInstanceList view) {
        super(view, "selectNextInstances");
        setText(messages.getString("BPDInstanceList_nextInstancesPage_label"));
        setToolTipText(messages.getString("BPDInstanceList_nextInstancesPage_tooltip"));
        setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_SELECT_NEXT_16x16));
        setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_SELECT_NEXT_DISABLED_16x16));
        // Listening to the shared instance manager lets this action receive the same property
        // change notifications as the other instance actions.
        InstancesActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        getView().nextBPDInstancePage();
    }
}
