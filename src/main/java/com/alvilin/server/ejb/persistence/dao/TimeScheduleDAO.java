/*
 * Maps time schedules to LSW_TIME_SCHEDULE rows and, after each load, attaches each schedule's
 * periods. readRow fills only NAME and EXCLUDE_HOLIDAY. postLoad then asks the link DAO for the
 * schedule's period ids and the period DAO for the periods themselves. Both helper DAOs are
 * created in the constructor on the same template as this one.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The time schedules (LSW_TIME_SCHEDULE); a schedule read carries its time periods
 * (LSW_TIME_SCHEDULE_PERIOD). Saving a schedule saves neither its periods nor their links.
 */
public class TimeScheduleDAO extends NamedUnversionedPODAO<POType.TimeSchedule, TimeSchedule>
{
    private final TimePeriodDAO timePeriodDAO;
    private final TimeSchedulePeriodDAO timeSchedulePeriodDAO;

    public TimeScheduleDAO()
    {
        this((SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
    }

    public TimeScheduleDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
        // The helpers get this DAO's own template object, so all three issue their SQL through it.
        timePeriodDAO = new TimePeriodDAO(jdbc);
        timeSchedulePeriodDAO = new TimeSchedulePeriodDAO(jdbc);
    }

    @Override
    public POType.TimeSchedule getPOType()
    {
        return POType.TimeSchedule;
    }

    protected String getTableName()
    {
        return "LSW_TIME_SCHEDULE";
    }

    protected String getIdColumnName()
    {
        return "TIME_SCHEDULE_ID";
    }

    @Override
    protected TimeSchedule createNewPOInstance()
    {
        return new TimeSchedule();
    }

    @Override
    protected void readRow(TimeSchedule po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        po.setExcludeHoliday(rs.getBoolean("EXCLUDE_HOLIDAY"));
    }

    @Override
    protected void postLoad(List<TimeSchedule> pos) throws AlraNoException
    {
        for (TimeSchedule po : pos)
        {
            // Null entries in the loaded list are skipped rather than given periods.
            if (po == null)
            {
                continue;
            }
            // For each schedule there is one query for its linked period ids, in the link table's
            // order, and then one batched primary-key load of those periods.
            List<ID<POType.TimePeriod>> periodIds = timeSchedulePeriodDAO.findTimePeriodIds(po.getId());
            Map<ID<POType.TimePeriod>, TimePeriod> periods = timePeriodDAO.findByPrimaryKeys(periodIds);
            List<TimePeriod> periodList = new ArrayList<TimePeriod>(periodIds.size());
            // The list is built by walking periodIds rather than the map, so it follows link
            // order, and ids with no loaded period are dropped; for example, ids [5, 7, 9] with no
            // period 7 give [period 5, period 9].
            for (ID<POType.TimePeriod> periodId : periodIds)
            {
                if (periods.get(periodId) != null)
                {
                    periodList.add(periods.get(periodId));
                }
            }
            po.setTimePeriodList(periodList);
        }
    }

    protected int getColumnType(String column)
    {
        // EXCLUDE_HOLIDAY is the only BOOLEAN column, matching the getBoolean read and the Boolean
        // written below.
        return "EXCLUDE_HOLIDAY".equals(column) ? Types.BOOLEAN : Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        names.add("NAME");
        names.add("EXCLUDE_HOLIDAY");
    }

    @Override
    protected void addColumnValues(TimeSchedule po, List<Object> values)
    {
        values.add(po.getName());
        values.add(Boolean.valueOf(po.getExcludeHoliday()));
    }
}
