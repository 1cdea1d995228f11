/*
 * Builds the property-sheet label for a task action's priority change. When the change is active,
 * the script option shows a shortened script. Any other option looks the chosen priority up by ID
 * on the repository server node and shows its name. With no ID set, only the caption remains.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.taskaction.persistence.TaskAction;

public class PriorityModification implements TaskModification {

	private TaskAction taskAction;

	public PriorityModification(TaskAction taskAction) {
		this.taskAction = taskAction;
	}

	public TaskAction getTaskAction() {
		return taskAction;
	}

	public boolean isEnabled() {
		return taskAction.getIsPriorityActive();
	}

	public String getLabel() {
		String txt = Messages.PriorityModification_label_priority;
		if (isEnabled()) {
			if (taskAction.getPriorityOption().equals(TaskAction.OPTION_NEW_PRIORITY_SCRIPT)) {
				txt += Messages.PriorityModification_label_custom + truncString(taskAction.getNewPriorityScript()) + ")";//$NON-NLS-1$
			} else {
				ID<POType.Priority> id = taskAction.getNewPriorityId();
				if (id != null) {
					// The name is fetched from the repository server node each time the label is
					// built, so the label follows the priority as that node holds it.
					Priority p = AlraNoLibraryModel.getRepositoryServerNode().getPriorityById(id);
					txt += " (" + p.getName() + ")";//$NON-NLS-1$//$NON-NLS-2$
				}
			}
		}
		return txt;
	}

	/**
	 * A 19-character script is shown whole, while a 20-character one becomes its first 18
	 * characters followed by "..."; null yields an empty string.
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
