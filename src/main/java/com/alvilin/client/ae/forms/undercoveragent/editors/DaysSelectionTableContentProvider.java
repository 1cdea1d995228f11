package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;

/**
 * The days an under-cover agent's time schedule may name: the days of the week (keys 41, Sunday, to 47,
 * Saturday: 40 plus the calendar's day of the week), then the days of the month (keys 1 to 31).
 */
public class DaysSelectionTableContentProvider implements ComboEditorContentProvider
{
    private final List keys = new ArrayList();
    private final List<String> labels = new ArrayList<String>();

    public DaysSelectionTableContentProvider()
    {
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++)
        {
            keys.add(Integer.toString(40 + day));
            labels.add(weekdays[day]);
        }
        for (int day = 1; day <= 31; day++)
        {
            keys.add(Integer.toString(day));
            labels.add(Integer.toString(day));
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
