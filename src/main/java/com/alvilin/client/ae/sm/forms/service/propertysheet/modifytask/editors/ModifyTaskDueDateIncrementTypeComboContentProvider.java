/*
 * Supplies the due-date unit combo's keys, labels and default.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The units of a modify-task step's due-in time: minutes, hours, days, months.
 */
public class ModifyTaskDueDateIncrementTypeComboContentProvider implements ComboEditorContentProvider
{
    /**
     * Keys 0 to 3, one per label and in the same order as getComboValues, so key 0 sits beside
     * minutes and key 3 beside months.
     */
    private static final List KEYS = Arrays.asList(0, 1, 2, 3);

    public List getComboKeys()
    {
        return KEYS;
    }

    public List getComboValues()
    {
        return Arrays.asList(Messages.ModifyTaskDueDateIncrementTypeComboContentProvider_comboValues_minutes, Messages.ModifyTaskDueDateIncrementTypeComboContentProvider_comboValues_hours,
            Messages.ModifyTaskDueDateIncrementTypeComboContentProvider_comboValues_days, Messages.ModifyTaskDueDateIncrementTypeComboContentProvider_comboValues_months);
    }

    public int getDefaultValue()
    {
        // The default is 0, the first key, beside the minutes label.
        return 0;
    }
}
