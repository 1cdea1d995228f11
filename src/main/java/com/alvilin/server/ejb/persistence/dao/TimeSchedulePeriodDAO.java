/*
 * Reads and writes the link rows between schedules and periods with plain SQL through a
 * SimpleJdbcTemplate, outside the persistence base classes. insert and delete each act on one
 * schedule and period pair, and findTimePeriodIds returns the period ids linked to one schedule.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.RowMappers;

import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The time periods a time schedule is made of (LSW_TIME_SCHEDULE_PERIOD), in the order of their
 * ids, which is the order they were saved in.
 */
public class TimeSchedulePeriodDAO
{
    private static final String INSERT = "insert into LSW_TIME_SCHEDULE_PERIOD (TIME_SCHEDULE_ID, TIME_PERIOD_ID) values (?, ?)";
    /**
     * Removes every row that matches the pair, so a pair inserted twice is gone after one call.
     */
    private static final String DELETE = "delete from LSW_TIME_SCHEDULE_PERIOD where TIME_SCHEDULE_ID = ? and TIME_PERIOD_ID = ?";
    private static final String SELECT_PERIODS = "select TIME_PERIOD_ID from LSW_TIME_SCHEDULE_PERIOD where TIME_SCHEDULE_ID = ? order by TIME_PERIOD_ID";

    private final SimpleJdbcTemplate jdbc;

    public TimeSchedulePeriodDAO()
    {
        this((SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
    }

    public TimeSchedulePeriodDAO(SimpleJdbcTemplate jdbc)
    {
        this.jdbc = jdbc;
    }

    public void insert(ID<POType.TimeSchedule> scheduleId, ID<POType.TimePeriod> periodId)
    {
        jdbc.update(INSERT, ID.getBigDecimal(scheduleId), ID.getBigDecimal(periodId));
    }

    public void delete(ID<POType.TimeSchedule> scheduleId, ID<POType.TimePeriod> periodId)
    {
        jdbc.update(DELETE, ID.getBigDecimal(scheduleId), ID.getBigDecimal(periodId));
    }

    public List<ID<POType.TimePeriod>> findTimePeriodIds(ID<POType.TimeSchedule> scheduleId)
    {
        // Maps column 1 of each row to a TimePeriod id, in ascending TIME_PERIOD_ID order; a
        // schedule with no links gives an empty list.
        return jdbc.query(SELECT_PERIODS, RowMappers.typedIdExtractor(POType.TimePeriod, 1), ID.getBigDecimal(scheduleId));
    }
}
