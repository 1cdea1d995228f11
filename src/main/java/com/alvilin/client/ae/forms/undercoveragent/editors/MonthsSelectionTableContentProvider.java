/*
 * Builds, once per instance, 12 parallel entries for a month combo: keys are the strings "1" to
 * "12", and labels are month names taken from the JVM's default locale.
 */
package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * The months an under-cover agent's time schedule may name: keys 1 to 12, labels the months' names.
 */
public class MonthsSelectionTableContentProvider implements ComboEditorContentProvider
{
    private final List keys = new ArrayList();
    private final List<String> labels = new ArrayList<String>();

    public MonthsSelectionTableContentProvider()
    {
        // DateFormatSymbols uses the default locale, so labels follow the locale while the keys
        // stay fixed.
        String[] months = new DateFormatSymbols().getMonths();
        for (int month = 1; month <= 12; month++)
        {
            keys.add(Integer.toString(month));
            // Keys are 1-based but getMonths is 0-based, hence month - 1: key "1" is paired with
            // months[0], the January name.
            labels.add(months[month - 1]);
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
