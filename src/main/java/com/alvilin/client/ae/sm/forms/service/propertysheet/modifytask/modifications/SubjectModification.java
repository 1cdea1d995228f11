/*
 * Builds the property-sheet label for a task action's subject change. It gives the subject caption
 * and, when the subject change is active and its option is found among the combo keys, adds the
 * option's display name and a shortened subject script.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskSubjectOptionComboContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

public class SubjectModification implements TaskModification {

	private TaskAction taskAction;

	public SubjectModification(TaskAction taskAction) {
		this.taskAction = taskAction;
	}

	public TaskAction getTaskAction() {
		return taskAction;
	}

	public boolean isEnabled() {
		return taskAction.getIsSubjectActive();
	}

	/**
	 * With no subject option chosen yet, only the base label is shown.
	 */
	public String getLabel() {
		String txt = "";//$NON-NLS-1$
		if (isEnabled()) {
			ModifyTaskSubjectOptionComboContentProvider cp = new ModifyTaskSubjectOptionComboContentProvider();
			int idx = cp.getComboKeys().indexOf(taskAction.getSubjectOption());
			// indexOf gives -1 for an option absent from the keys, and this check stops get from
			// being called with that negative index.
			if (idx >= 0) {
				txt = " (" + cp.getComboValues().get(idx) + ": " + truncString(taskAction.getSubjectScript()) + ")";//$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
			}
		}
		return Messages.SubjectModification_label_subject + txt;
	}

	public String toString() {
		return getLabel();
	}

	/**
	 * Strings shorter than 20 characters pass through, longer ones become 18 characters plus
	 * "...", and null becomes an empty string.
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
