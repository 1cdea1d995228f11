package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The hours an under-cover agent's time schedule may name: keys 1 to 24 (24 is midnight), labels the
 * hour on the clock.
 */
public class HoursSelectionTableContentProvider implements ComboEditorContentProvider
{
    private final List keys = new ArrayList();
    private final List<String> labels = new ArrayList<String>();

    public HoursSelectionTableContentProvider()
    {
        for (int hour = 1; hour <= 24; hour++)
        {
            keys.add(Integer.toString(hour));
            labels.add(hour + ":00");
        }
    }

    public List getComboKeys()
    {
        return keys;
    }

    public List getComboValues()
    {
        return labels;
    }

    public int getDefaultValue()
    {
        return -1;
    }
}
