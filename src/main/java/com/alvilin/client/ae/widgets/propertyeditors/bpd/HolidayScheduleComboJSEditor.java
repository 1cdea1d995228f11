package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.HolidayScheduleFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The holiday schedule a task's due date skips: one of the server's holiday schedules or an
 * expression (as the time schedule editor).
 */
public class HolidayScheduleComboJSEditor extends TimeScheduleComboJSEditor
{
    public String getCalendarProperty()
    {
        return "holidaySchedule";
    }

    protected List<String> getNames() throws Exception
    {
        List<String> names = new ArrayList<String>();
        names.add("");
        for (HolidaySchedule schedule : HolidayScheduleFactory.getInstance().findAll())
        {
            names.add(schedule.getName());
        }
        return names;
    }
}
