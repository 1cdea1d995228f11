/*
 * Adds or deletes one blackout period of a calendar through JDBC on the registry's "dataSource",
 * then has the scheduler reload the blackout calendars. Every failure, including missing or
 * malformed parameters, comes back as an LswServletException. The request is answered with an
 * empty Result.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.core.Registry;
import com.alvilin.server.scheduler.BlackoutCalendarUtils;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Blackout periods of the event manager's calendar zCalendarId (LSW_EM_BLACKOUT_PERIOD): zAction add (the default) adds zStart to zEnd (yyyy-MM-dd HH:mm, weekly when zWeekly is set), delete removes the period starting at zStart; the scheduler then reads the calendars again.
 */
public class BlackoutChangeRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(BlackoutChangeRM.class.getName());

    public static String getCacheKey()
    {
        return "Blackout.Change";
    }

    /**
     * The context is not used.
     */
    public BlackoutChangeRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            JdbcTemplate jdbc = new JdbcTemplate((DataSource) Registry.getInstance().getObject("dataSource"));
            // Times are read to the minute, such as "14:30" after the date; seconds cannot be
            // given.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A missing or non-numeric id throws NumberFormatException, which the catch below
            // wraps.
            int calendarId = Integer.parseInt(wrapper.getParameter("zCalendarId"));
            Timestamp start = new Timestamp(format.parse(wrapper.getParameter("zStart")).getTime());
            // Any value other than "delete", or none at all, adds a period.
            if ("delete".equals(wrapper.getParameter("zAction")))
            {
                // Matches the start time exactly to the minute; a period with a different start is
                // left untouched.
                jdbc.update("DELETE FROM LSW_EM_BLACKOUT_PERIOD WHERE CALENDAR_ID = ? AND START_TIME = ?", calendarId, start);
            }
            else
            {
                Timestamp end = new Timestamp(format.parse(wrapper.getParameter("zEnd")).getTime());
                jdbc.update("INSERT INTO LSW_EM_BLACKOUT_PERIOD (CALENDAR_ID, START_TIME, END_TIME, WEEKLY) VALUES (?, ?, ?, ?)",
                    calendarId, start, end, wrapper.getParameter("zWeekly") == null ? 0 : 1);
            }
            // Runs after every change, so the scheduler's calendars match the table.
            BlackoutCalendarUtils.updateBlackoutCalendar(new SpringConnectionFactory());
            return new Result(null, null);
        }
        catch (Exception e)
        {
            // Exceptions from the reload are wrapped here as well, even though the row has already
            // changed.
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
