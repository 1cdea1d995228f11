package com.alvilin.expimp.upgrade;

import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Turns the calendars of a legacy export (/alrano/calendar: name, exception/date as yyyyMMdd,
 * event with startTime, endTime and effectiveDays) into the holiday and time schedules of this
 * version, and takes the calendar ids out of the BPD task activities and task actions that named
 * them.
 */
public class CalendarUpgradeUtil
{
    /** A holiday schedule for each calendar with exceptions, a time schedule for each with events. */
    public static List<AbstractRootPO> createNewCalendarPO(Element rootElement) throws AlraNoException
    {
        List<AbstractRootPO> pos = new ArrayList<AbstractRootPO>();
        for (Element calendar : TransformationUtils.selectNodes(rootElement, "/alrano/calendar"))
        {
            String name = calendar.getChildTextTrim("name");
            StringBuilder holidays = new StringBuilder();
            for (Element date : TransformationUtils.selectNodes(calendar, "exception/date"))
            {
                holidays.append(holidays.length() == 0 ? "" : ",").append(date.getTextTrim());
            }
            if (holidays.length() > 0)
            {
                HolidaySchedule holidaySchedule = new HolidaySchedule();
                holidaySchedule.setName(name);
                holidaySchedule.setHolidayList(holidays.toString());
                pos.add(holidaySchedule);
            }
            List<Element> events = TransformationUtils.selectNodes(calendar, "event");
            if (!events.isEmpty())
            {
                TimeSchedule timeSchedule = new TimeSchedule();
                timeSchedule.setName(name);
                timeSchedule.setExcludeHoliday(holidays.length() > 0);
                for (Element event : events)
                {
                    TimePeriod period = new TimePeriod();
                    period.setName(name);
                    period.setStartTime(event.getChildTextTrim("startTime"));
                    period.setEndTime(event.getChildTextTrim("endTime"));
                    period.setEffectiveDays(event.getChildTextTrim("effectiveDays"));
                    timeSchedule.getTimePeriodList().add(period);
                }
                pos.add(timeSchedule);
            }
        }
        return pos;
    }

    /** Drops the calendar ids of the BPDs' task activities; one warning for each. */
    public static List<String> updateBPDTaskActivity(Element rootElement) throws AlraNoException
    {
        return dropCalendarIds(rootElement, "/alrano/bpd//calendarId", "BPD activity");
    }

    /** Drops the calendar ids of the services' task actions; one warning for each. */
    public static List<String> updateTaskAction(Element rootElement) throws AlraNoException
    {
        return dropCalendarIds(rootElement, "/alrano/process/item[tWComponentName='TaskAction']/TWComponent/calendarId", "task action");
    }

    private static List<String> dropCalendarIds(Element rootElement, String path, String what) throws AlraNoException
    {
        List<String> warnings = new ArrayList<String>();
        for (Element calendarId : TransformationUtils.removeNodes(rootElement, path))
        {
            warnings.add("The calendar " + calendarId.getTextTrim() + " of a " + what
                + " was replaced by the default time schedule; calendars are now time and holiday schedules.");
        }
        return warnings;
    }
}
