/*
 * Builds the property-sheet label for a task action's narrative change. It gives the narrative
 * caption and, only when the narrative change is active and an option is set, adds the option's
 * display name and a shortened script in parentheses. Nothing is cached, so each call rereads the
 * TaskAction.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskNarrativeOptionComboContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

public class NarrativeModification implements TaskModification {

	private TaskAction taskAction;

	public NarrativeModification(TaskAction taskAction) {
		this.taskAction = taskAction;
	}

	public TaskAction getTaskAction() {
		return taskAction;
	}

	public boolean isEnabled() {
		return taskAction.getIsNarrativeActive();
	}

	public String getLabel() {

		String txt = "";//$NON-NLS-1$
		if (isEnabled()) {
			if (taskAction.getNarrativeOption() != null) {
				ModifyTaskNarrativeOptionComboContentProvider cp = new ModifyTaskNarrativeOptionComboContentProvider();
				// The option key's index in the provider's keys selects the entry at the same
				// index in its values, which becomes the option's display name.
				int idx = cp.getComboKeys().indexOf(taskAction.getNarrativeOption());
				txt = " (" + cp.getComboValues().get(idx) + ": " + truncString(taskAction.getNarrativeScript()) + ")";//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			}
		}
		return Messages.NarrativeModification_label_narrative + txt;
	}

	public String toString() {
		return getLabel();
	}

	/**
	 * Under 20 characters the string is kept as is; from 20 on it becomes the first 18 characters
	 * plus "...", and null becomes empty.
	 */
	private String truncString(String str) {
		if (str == null) {
			return "";//$NON-NLS-1$
		}
		if (str.length() < 20) {
			return str;
		}
		return str.substring(0, 18) + "..."; //$NON-NLS-1$
	}
}
