/*
 * UI action that resumes the instances handled by the instance list view. The constructor gives it
 * a localized label and tooltip, plus resume icons for the normal and disabled states. It then
 * registers the action as a listener on the instance action manager. Running it forwards directly
 * to the view's resume method.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.InstancesActionManager;

public class ResumeInstancesAction extends AbstractInstanceAction {
    private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    public ResumeInstancesAction(BPDInstanceList view) {
        super(view, "resumeInstances");
        setText(messages.getString("BPDInstanceList_resumeInstance_label"));
        setToolTipText(messages.getString("BPDInstanceList_resumeInstance_tooltip"));
        setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_RESUME_16x16));
        setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_RESUME_DISABLED_16x16));
        // Subscribes to the singleton instance manager so that manager's property changes reach
        // this action.
        InstancesActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        // Forwards straight to the view; no enabled check is made in this class.
        getView().resumeInstances();
    }
}
