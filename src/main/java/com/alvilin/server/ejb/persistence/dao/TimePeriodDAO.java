/*
 * Maps time periods to rows of LSW_TIME_PERIOD for the named, unversioned base class: readRow
 * fills a period's four text fields from a row, and addColumnNames and addColumnValues give the
 * same four columns and values in matching order for writing.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/** The time periods of work schedules (LSW_TIME_PERIOD). */
public class TimePeriodDAO extends NamedUnversionedPODAO<POType.TimePeriod, TimePeriod>
{
    private static final String[] COLUMNS = { "NAME", "START_TIME", "END_TIME", "EFFECTIVE_DAYS" };

    public TimePeriodDAO()
    {
        // The no-argument form takes the shared template from the Registry under JDBC_TEMPLATE, so
        // the Registry must hold one before this DAO is built.
        this((SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
    }

    public TimePeriodDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.TimePeriod getPOType()
    {
        return POType.TimePeriod;
    }

    protected String getTableName()
    {
        return "LSW_TIME_PERIOD";
    }

    protected String getIdColumnName()
    {
        return "TIME_PERIOD_ID";
    }

    @Override
    protected TimePeriod createNewPOInstance()
    {
        return new TimePeriod();
    }

    @Override
    protected void readRow(TimePeriod po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        po.setStartTime(rs.getString("START_TIME"));
        po.setEndTime(rs.getString("END_TIME"));
        po.setEffectiveDays(rs.getString("EFFECTIVE_DAYS"));
    }

    /**
     * Every column, including START_TIME, END_TIME and EFFECTIVE_DAYS, is typed VARCHAR; times and
     * days stay strings on read and on write.
     */
    protected int getColumnType(String column)
    {
        return Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        Collections.addAll(names, COLUMNS);
    }

    @Override
    protected void addColumnValues(TimePeriod po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getStartTime());
        values.add(po.getEndTime());
        values.add(po.getEffectiveDays());
    }
}
