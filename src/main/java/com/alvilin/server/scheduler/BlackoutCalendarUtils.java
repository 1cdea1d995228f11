package com.alvilin.server.scheduler;

import com.alvilin.core.AlraNoException;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.QueryUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The blackout calendars of the scheduler, read from lsw_em_blackout_period: each row is a
 * blackout range of a calendar, once (WEEKLY 0) or every week at the same weekday and time
 * (WEEKLY 1). Tasks name their calendar by BLACKOUT_CALENDAR_ID.
 */
public class BlackoutCalendarUtils
{
    private static final String SELECT_PERIODS = "select CALENDAR_ID, START_TIME, END_TIME, WEEKLY from LSW_EM_BLACKOUT_PERIOD";

    private static volatile Map<Integer, BlackoutCalendar> calendars = new HashMap<Integer, BlackoutCalendar>();

    private BlackoutCalendarUtils()
    {
    }

    /**
     * Reads the blackout calendars again, so that the scheduler uses the stored ranges.
     */
    public static void updateBlackoutCalendar(ConnectionFactory cf) throws AlraNoException
    {
        calendars = DbUtils.executeInTransaction(cf, new DbUtils.ConnectionExecuteFunction<Map<Integer, BlackoutCalendar>>() {
            public Map<Integer, BlackoutCalendar> execute(Connection c) throws SQLException
            {
                Map<Integer, BlackoutCalendar> read = new HashMap<Integer, BlackoutCalendar>();
                PreparedStatement ps = c.prepareStatement(SELECT_PERIODS);
                try {
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        BlackoutCalendar calendar = read.get(rs.getInt(1));
                        if (calendar == null) {
                            calendar = new BlackoutCalendar();
                            read.put(rs.getInt(1), calendar);
                        }
                        if (rs.getInt(4) != 0) {
                            calendar.addWeekdayRange(QueryUtil.timestampToDate(rs.getTimestamp(2)), QueryUtil.timestampToDate(rs.getTimestamp(3)));
                        }
                        else {
                            calendar.addDateRange(QueryUtil.timestampToDate(rs.getTimestamp(2)), QueryUtil.timestampToDate(rs.getTimestamp(3)));
                        }
                    }
                }
                finally {
                    ps.close();
                }
                return read;
            }
        });
    }

    /**
     * @return the calendar of that id, or null when it has no blackout range
     */
    public static BlackoutCalendar getBlackoutCalendar(int calendarId)
    {
        return calendars.get(calendarId);
    }
}
