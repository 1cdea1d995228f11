package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The time zone a task's due date is counted in: one of the Java time zones or an expression (as
 * the time schedule editor).
 */
public class TimeZoneComboJSEditor extends TimeScheduleComboJSEditor
{
    public String getCalendarProperty()
    {
        return "timeZone";
    }

    protected List<String> getNames()
    {
        List<String> names = new ArrayList<String>();
        names.add("");
        List<String> zones = Arrays.asList(TimeZone.getAvailableIDs());
        java.util.Collections.sort(zones);
        names.addAll(zones);
        return names;
    }
}
