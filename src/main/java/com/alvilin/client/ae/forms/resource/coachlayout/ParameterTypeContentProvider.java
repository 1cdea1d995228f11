package com.alvilin.client.ae.forms.resource.coachlayout;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The types a coach layout's parameter may have: the simple types of the system data, String
 * when none is chosen.
 */
public class ParameterTypeContentProvider implements ComboEditorContentProvider
{
    private static final List TYPES = Arrays.asList("String", "Integer", "Decimal", "Boolean", "Date", "Time");

    public List getComboKeys()
    {
        return TYPES;
    }

    public List getComboValues()
    {
        return TYPES;
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
