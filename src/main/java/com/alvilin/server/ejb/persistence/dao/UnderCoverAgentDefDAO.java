/*
 * Maps undercover agent versions to LSW_UCA rows for the versioned root base class, one column per
 * field. readRow converts the T/F flag, the numeric queue key and the external-form process
 * reference into typed values. addColumnValues converts them back in COLUMNS order, and
 * getColumnType gives the SQL type of each column. getIdByName scans every agent from findAll for
 * a matching name.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the undercover agents (LSW_UCA). IS_ENABLED is 'T' or 'F'; PROCESS_REF is the
 * attached service's reference in external form.
 */
public class UnderCoverAgentDefDAO extends VersionedRootPODAO<POType.UCA, UnderCoverAgentDef>
{
    private static final String[] COLUMNS = { "NAME", "IS_ENABLED", "QUEUE", "SCHED_TYPE", "SCHED_EVENT_NAME", "FREQ_TYPE",
        "MONTH_LIST", "DAY_LIST", "HOUR_LIST", "MINUTE_LIST", "PROCESS_REF" };

    public UnderCoverAgentDefDAO()
    {
        super();
    }

    public UnderCoverAgentDefDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.UCA getPOType()
    {
        return POType.UCA;
    }

    public String getPOName()
    {
        return "UCA";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_UCA";
    }

    @Override
    protected String getIdColumnName()
    {
        return "UCA_ID";
    }

    @Override
    protected UnderCoverAgentDef createNewPOInstance()
    {
        return new UnderCoverAgentDef();
    }

    @Override
    protected void readRow(UnderCoverAgentDef po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        // Only the exact string T reads as enabled; F, NULL or any other value gives false.
        po.setIsEnabled(Boolean.valueOf("T".equals(rs.getString("IS_ENABLED"))));
        BigDecimal queueId = rs.getBigDecimal("QUEUE");
        // A NULL QUEUE reads as the SyncQueue id built from BigDecimal.ZERO rather than as null,
        // so every agent read has a queue id, and writing it back stores 0 instead of NULL.
        po.setQueue(ID.get(POType.SyncQueue, queueId == null ? BigDecimal.ZERO : queueId));
        po.setSchedType(rs.getBigDecimal("SCHED_TYPE"));
        po.setSchedEventName(rs.getString("SCHED_EVENT_NAME"));
        po.setFreqType(rs.getBigDecimal("FREQ_TYPE"));
        po.setMonthList(rs.getString("MONTH_LIST"));
        po.setDayList(rs.getString("DAY_LIST"));
        po.setHourList(rs.getString("HOUR_LIST"));
        po.setMinuteList(rs.getString("MINUTE_LIST"));
        // PROCESS_REF is parsed from external form and cast to the process type.
        po.setProcessRef(POType.TWProcess.cast(Reference.fromExternalString(rs.getString("PROCESS_REF"))));
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        // QUEUE, SCHED_TYPE and FREQ_TYPE are DECIMAL, IS_ENABLED is CHAR, and the name, event
        // name, list columns and PROCESS_REF are VARCHAR.
        if ("QUEUE".equals(colName) || "SCHED_TYPE".equals(colName) || "FREQ_TYPE".equals(colName))
            return Types.DECIMAL;
        if ("IS_ENABLED".equals(colName))
            return Types.CHAR;
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(UnderCoverAgentDef po, List<Object> values)
    {
        values.add(po.getName());
        // Only TRUE writes T; FALSE and null both write F, the reverse of the default in
        // TrackingGroupDAO, where null writes T.
        values.add(Boolean.TRUE.equals(po.getIsEnabled()) ? "T" : "F");
        // The queue id is written as BigDecimal for the DECIMAL column; a null queue writes null.
        values.add(po.getQueue() == null ? null : ID.getBigDecimal(po.getQueue()));
        values.add(po.getSchedType());
        values.add(po.getSchedEventName());
        values.add(po.getFreqType());
        values.add(po.getMonthList());
        values.add(po.getDayList());
        values.add(po.getHourList());
        values.add(po.getMinuteList());
        values.add(Reference.toExternalString(po.getProcessRef()));
    }

    @Override
    public String getName(UnderCoverAgentDef po)
    {
        return po.getName();
    }

    public ID<POType.UCA> getIdByName(String name) throws AlraNoException
    {
        // Linear scan of findAll that returns the first agent whose name equals the argument, or
        // null; a null name throws NullPointerException at the first agent.
        for (UnderCoverAgentDef po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
