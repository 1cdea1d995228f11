/*
 * Builds the one-line property-sheet label that describes how a task action changes a task's due
 * date, rereading the wrapped TaskAction on every getLabel call. The label always starts with the
 * due-date caption. Only when the action may change the due date does it add text for one of three
 * cases: the user chooses, a relative increment, or a specific date. toString returns the same
 * label.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskDueDateIncrementTypeComboContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

public class DueDateModification implements TaskModification {

	private TaskAction taskAction;

	public DueDateModification(TaskAction taskAction) {
		this.taskAction = taskAction;
	}

	public TaskAction getTaskAction() {
		return taskAction;
	}

	public boolean isEnabled() {
		return taskAction.getCanChangeDueDate();
	}

	public String getLabel() {
		String txt = "";//$NON-NLS-1$
		if (isEnabled()) {
			if (taskAction.getDueInOption().equals(TaskAction.OPTION_DUE_IN_USER_TO_CHOOSE)) {
				txt = Messages.DueDateModification_label_userToChoose;
			} else if (taskAction.getDueInOption().equals(TaskAction.OPTION_DUE_IN_DAYS)) {
				txt = Messages.DueDateModification_label_dueIn;
				ModifyTaskDueDateIncrementTypeComboContentProvider cp = new ModifyTaskDueDateIncrementTypeComboContentProvider();
				// The increment type's position among the combo keys picks its display text from
				// the combo values at the same index.
				int idx = cp.getComboKeys().indexOf(taskAction.getDueDateIncrType());
				txt += truncString(taskAction.getDueDateIncrData()) + " " + cp.getComboValues().get(idx);//$NON-NLS-1$
				txt += ")";//$NON-NLS-1$
			} else {
				// Any option other than the two above is treated as a specific date, whose script
				// text is shortened and closed with ")".
				txt = Messages.DueDateModification_label_specific + truncString(taskAction.getDueDateSpecificDateJs()) + ")";//$NON-NLS-1$
			}
		}
		return Messages.DueDateModification_label_dueDate + txt;
	}

	/**
	 * Strings under 20 characters come back unchanged, and longer ones are cut to 18 characters
	 * plus "...", so a 25-character script shows as 21 characters; null gives an empty string.
	 */
	private String truncString(String str) {
		if (str == null) {
			return "";//$NON-NLS-1$
		}
		if (str.length() < 20) {
			return str;
		}
		return str.substring(0, 18) + "...";//$NON-NLS-1$
	}

	public String toString() {
		return getLabel();
	}

}
