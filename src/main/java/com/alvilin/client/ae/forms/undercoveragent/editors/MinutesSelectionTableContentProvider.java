/*
 * Builds, once per instance, 60 parallel entries for a minute combo: keys are the plain strings
 * "0" to "59", and the label at the same index is the colon-prefixed, two-digit minute.
 */
package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The minutes of the hour an under-cover agent's time schedule may name: keys 0 to 59.
 */
public class MinutesSelectionTableContentProvider implements ComboEditorContentProvider
{
    private final List keys = new ArrayList();
    private final List<String> labels = new ArrayList<String>();

    public MinutesSelectionTableContentProvider()
    {
        // Key and label are added in the same step, so index i of both lists always describes the
        // same minute.
        for (int minute = 0; minute < 60; minute++)
        {
            keys.add(Integer.toString(minute));
            // Pads single digits, so minute 5 is shown as ":05" while minute 42 is shown as ":42";
            // the key stays "5".
            labels.add(minute < 10 ? ":0" + minute : ":" + minute);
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
