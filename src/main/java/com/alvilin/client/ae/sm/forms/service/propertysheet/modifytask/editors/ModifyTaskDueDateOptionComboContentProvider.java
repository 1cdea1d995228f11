package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

import java.util.Arrays;
import java.util.List;

/**
 * How a modify-task step sets the task's due date: the user chooses, so long after now, or the date a script gives.
 */
public class ModifyTaskDueDateOptionComboContentProvider implements ComboEditorContentProvider
{
    private static final List KEYS = Arrays.asList(TaskAction.OPTION_DUE_IN_USER_TO_CHOOSE, TaskAction.OPTION_DUE_IN_DAYS, TaskAction.OPTION_DUE_IN_SPECIFIC_DATE);

    public List getComboKeys()
    {
        return KEYS;
    }

    public List getComboValues()
    {
        return Arrays.asList(Messages.ModifyTaskDueDateOptionComboContentProvider_comboValues_userToChoose, Messages.ModifyTaskDueDateOptionComboContentProvider_comboValues_dueIn,
            Messages.ModifyTaskDueDateOptionComboContentProvider_comboValues_specificDate);
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
