package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.List;

/**
 * How a modify-task step's narrative script changes the task's narrative: put before it or in its place.
 */
public class ModifyTaskNarrativeOptionComboContentProvider implements ComboEditorContentProvider
{
    private static final List KEYS = Arrays.asList(0, 1);

    public List getComboKeys()
    {
        return KEYS;
    }

    public List getComboValues()
    {
        return Arrays.asList(Messages.ModifyTaskNarrativeOptionComboContentProvider_comboValues_prefix, Messages.ModifyTaskNarrativeOptionComboContentProvider_comboValues_replace);
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
