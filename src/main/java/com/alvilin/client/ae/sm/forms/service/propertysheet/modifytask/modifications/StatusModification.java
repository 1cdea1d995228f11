/*
 * Builds the property-sheet label for a task action's status change. It appends the new status's
 * display name in parentheses when the status change is active and a new status is set, and
 * otherwise gives just the status caption.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskStatusComboContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

public class StatusModification implements TaskModification {

	private TaskAction taskAction;

	public StatusModification(TaskAction taskAction) {
		this.taskAction = taskAction;
	}

	public TaskAction getTaskAction() {
		return taskAction;
	}

	public boolean isEnabled() {
		return taskAction.getIsChangeStatusActive();
	}

	public String getLabel() {

		String txt = "";//$NON-NLS-1$
		if (isEnabled() && taskAction.getNewStatus() != null) {
			ModifyTaskStatusComboContentProvider cp = new ModifyTaskStatusComboContentProvider();
			// The status key's index in the provider's keys is used to read the display name at
			// the same index in its values.
			int idx = cp.getComboKeys().indexOf(taskAction.getNewStatus());
			txt = " (" + cp.getComboValues().get(idx) + ")";//$NON-NLS-1$//$NON-NLS-2$
		}
		return Messages.StatusModification_label_status + txt;
	}

	public String toString() {
		return getLabel();
	}

}
