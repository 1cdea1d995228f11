package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.component.taskaction.persistence.TaskAction;

/**
 * One kind of change a modify-task step makes (status, priority, subject, narrative, assignee,
 * due date), as the step's list of modifications shows it.
 */
public interface TaskModification
{
    TaskAction getTaskAction();

    /** Whether the step makes this change. */
    boolean isEnabled();

    /** The change as the list shows it, with its value when it is made. */
    String getLabel();
}
