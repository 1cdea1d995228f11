/*
 * Builds the property-sheet label for a task action's reassignment: the reassign caption, plus the
 * reassign target in parentheses only when reassignment is active.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.component.taskaction.persistence.TaskAction;

public class ReassignModification implements TaskModification {

	private TaskAction taskAction;

	public ReassignModification(TaskAction taskAction) {
		this.taskAction = taskAction;
	}

	public TaskAction getTaskAction() {
		return taskAction;
	}

	public boolean isEnabled() {
		return taskAction.getIsReassignActive();
	}

	public String getLabel() {
		// The target value is joined into the text by string concatenation, with no truncation,
		// unlike the other task modifications.
		return Messages.ReassignModification_label_reassign + (isEnabled() ? " (" + taskAction.getReassignTo() + ")" : "");//$NON-NLS-1$//$NON-NLS-2$
	}

	public String toString() {
		return getLabel();
	}

}
