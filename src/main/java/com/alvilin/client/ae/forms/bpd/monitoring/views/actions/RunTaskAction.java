/*
 * UI action that asks the instance list view to run a task. It follows the same pattern as the
 * debug action: the constructor loads the label, tooltip and run-service icons, then subscribes to
 * the task action manager. Running it executes the base run logic first and calls the view only
 * while the action stays enabled.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.TasksActionManager;

public class RunTaskAction extends AbstractTaskAction {
    private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    public RunTaskAction(BPDInstanceList view) {
        super(view, "runTask");
        setText(messages.getString("BPDInstanceList_runTask_label"));
        setToolTipText(messages.getString("BPDInstanceList_runTask_tooltip"));
        setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_RUN_SERVICE_16x16));
        setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_RUN_SERVICE_DISABLED_16x16));
        // Registers with the singleton task manager, not the instance manager, because this is a
        // task action.
        TasksActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        super.run();
        // Evaluated after super.run(), so the base step can prevent the view call by leaving the
        // action disabled.
        if (isEnabled()) {
            getView().runTask();
        }
    }
}
