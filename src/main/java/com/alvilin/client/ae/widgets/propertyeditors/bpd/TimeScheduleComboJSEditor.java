package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.TimeScheduleFactory;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The time schedule a task's due date is counted in: one of the server's time schedules (the
 * first, blank, leaves the server's default) or an expression. Its value is the list of the
 * task's three properties of it: the type (0 chosen, 1 the expression's), the name and the
 * expression; the time zone and holiday schedule editors work the same on their properties.
 */
public class TimeScheduleComboJSEditor extends AbstractComboJSEditor
{
    private List<String> names;

    /** The name of the task's property; its type and expression add "Type" and "Expression". */
    public String getCalendarProperty()
    {
        return "timeSchedule";
    }

    /** The names offered, the blank one first. */
    protected List<String> getNames() throws Exception
    {
        List<String> names = new ArrayList<String>();
        names.add("");
        for (TimeSchedule schedule : TimeScheduleFactory.getInstance().findAll())
        {
            names.add(schedule.getName());
        }
        return names;
    }

    public String[] getComboValues()
    {
        try
        {
            names = getNames();
        }
        catch (Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
            names = Arrays.asList("");
        }
        return names.toArray(new String[names.size()]);
    }

    public int getDefaultComboValue()
    {
        return 0;
    }

    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, java.lang.reflect.InvocationTargetException
    {
        if (getData() == null)
        {
            return null;
        }
        String property = Character.toUpperCase(getCalendarProperty().charAt(0)) + getCalendarProperty().substring(1);
        return Arrays.asList(getData().getClass().getMethod("get" + property + "Type").invoke(getData()),
            getData().getClass().getMethod("get" + property).invoke(getData()),
            getData().getClass().getMethod("get" + property + "Expression").invoke(getData()));
    }

    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
        return evt.getPropertyName() != null && evt.getPropertyName().startsWith(getCalendarProperty());
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        List calendar = (List) value;
        if (combo == null || combo.isDisposed() || calendar == null)
        {
            return;
        }
        settingValue = true;
        try
        {
            setCurrentMode((Integer) calendar.get(0));
            combo.select(Math.max(0, names.indexOf(calendar.get(1))));
            expressionField.setText(calendar.get(2) == null ? "" : (String) calendar.get(2));
        }
        finally
        {
            settingValue = false;
        }
    }

    public void updateValue()
    {
        String name = combo.getSelectionIndex() <= 0 ? null : names.get(combo.getSelectionIndex());
        String expression = expressionField.getText().length() == 0 ? null : expressionField.getText();
        valueChanged(getCurrentMode() == 1 ? Arrays.asList(Integer.valueOf(1), null, expression)
            : Arrays.asList(name == null ? null : Integer.valueOf(0), name, null));
    }
}
