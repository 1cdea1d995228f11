/*
 * UI action that asks the instance list view to debug a task. The constructor loads its label,
 * tooltip and icons and subscribes it to the shared task action manager. When triggered, the base
 * run logic executes first, and the view is called only if the action is still enabled afterwards.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views.actions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.bpd.monitoring.views.TasksActionManager;

public class DebugTaskAction extends AbstractTaskAction {
    private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    public DebugTaskAction(BPDInstanceList view) {
        super(view, "debugTask");
        setText(messages.getString("BPDInstanceList_debugTask_label"));
        setToolTipText(messages.getString("BPDInstanceList_debugTask_tooltip"));
        setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_DEBUG_16x16));
        setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_DEBUG_DISABLED_16x16));
        // Registers this action with the singleton task manager so the manager can send it
        // property change notifications.
        TasksActionManager.getInstance().addPropertyChangeListener(this);
    }

    public void run() {
        super.run();
        // This check runs after super.run(), so any change the base run makes to the enabled state
        // decides whether the debug call happens.
        if (isEnabled()) {
            getView().debugTask();
        }
    }
}
