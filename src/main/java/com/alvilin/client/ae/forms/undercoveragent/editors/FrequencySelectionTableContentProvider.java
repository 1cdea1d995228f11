package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.ae.resource.Messages;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Which of the named days of the week an under-cover agent's time schedule runs on: every one (1),
 * the first in the month (2), the last (3).
 */
public class FrequencySelectionTableContentProvider implements ComboEditorContentProvider
{
    private final List keys = new ArrayList();
    private final List<String> labels = new ArrayList<String>();

    public FrequencySelectionTableContentProvider()
    {
        keys.add(BigDecimal.valueOf(1));
        labels.add(Messages.UndercoverAgent_Dialog_ScheduleType_TimeElapsed_Every);
        keys.add(BigDecimal.valueOf(2));
        labels.add(Messages.UndercoverAgent_Dialog_ScheduleType_TimeElapsed_First);
        keys.add(BigDecimal.valueOf(3));
        labels.add(Messages.UndercoverAgent_Dialog_ScheduleType_TimeElapsed_Last);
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
