package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.List;

/**
 * How a modify-task step's subject script changes the task's subject: put before it, after it, or in its place.
 */
public class ModifyTaskSubjectOptionComboContentProvider implements ComboEditorContentProvider
{
    private static final List KEYS = Arrays.asList(0, 1, 2);

    public List getComboKeys()
    {
        return KEYS;
    }

    public List getComboValues()
    {
        return Arrays.asList(Messages.ModifyTaskSubjectOptionComboContentProvider_comboValues_prefix, Messages.ModifyTaskSubjectOptionComboContentProvider_comboValues_postfix,
            Messages.ModifyTaskSubjectOptionComboContentProvider_comboValues_replace);
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
