/*
 * Maps holiday schedules to LSW_HOLIDAY_SCHEDULE rows for NamedUnversionedPODAO. Each row holds a
 * name and a holiday list kept as one string, which is read and written unchanged.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/** The holiday schedules (LSW_HOLIDAY_SCHEDULE). */
public class HolidayScheduleDAO extends NamedUnversionedPODAO<POType.HolidaySchedule, HolidaySchedule>
{
    public HolidayScheduleDAO()
    {
        // Takes the template the Registry holds under JDBC_TEMPLATE.
        this((SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
    }

    public HolidayScheduleDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.HolidaySchedule getPOType()
    {
        return POType.HolidaySchedule;
    }

    protected String getTableName()
    {
        return "LSW_HOLIDAY_SCHEDULE";
    }

    protected String getIdColumnName()
    {
        return "HOLIDAY_SCHEDULE_ID";
    }

    @Override
    protected HolidaySchedule createNewPOInstance()
    {
        return new HolidaySchedule();
    }

    @Override
    protected void readRow(HolidaySchedule po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        // The list text is passed through as is, with no parsing at this level.
        po.setHolidayList(rs.getString("HOLIDAY_LIST"));
    }

    protected int getColumnType(String column)
    {
        // Both columns bind as VARCHAR.
        return Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        // This order must match addColumnValues: NAME, then HOLIDAY_LIST.
        names.add("NAME");
        names.add("HOLIDAY_LIST");
    }

    @Override
    protected void addColumnValues(HolidaySchedule po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getHolidayList());
    }
}
