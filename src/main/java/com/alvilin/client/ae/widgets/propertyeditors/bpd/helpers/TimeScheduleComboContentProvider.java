/*
 * Lists the server's time schedules once at construction as parallel keys and labels, with each
 * schedule's name used as both. The first entry in both lists is the default, with a null key and
 * the default label, and getDefaultValue selects it.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.TimeScheduleFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * The time schedules of the server by their names, after the default (no name), as the
 * time schedule combo box of a due date offers them.
 */
public class TimeScheduleComboContentProvider implements ComboEditorContentProvider
{
    /**
     * An entry in keys and the entry at the same index in names describe one choice.
     */
    private final List<String> keys = new ArrayList<String>();
    private final List<String> names = new ArrayList<String>();

    public TimeScheduleComboContentProvider()
    {
        // Index 0 is the default, held as a null key; getDefaultValue returns this index.
        keys.add(null);
        names.add(Messages.BPDOverViewPageView_timezone_default);
        try
        {
            for (TimeSchedule schedule : TimeScheduleFactory.getInstance().findAll())
            {
                keys.add(schedule.getName());
                names.add(schedule.getName());
            }
        }
        catch (AlraNoException e)
        {
            // The checked lookup error becomes a runtime exception, so construction fails.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public List getComboKeys()
    {
        // The list itself is returned, so callers see index 0's null key.
        return keys;
    }

    public List getComboValues()
    {
        return names;
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
