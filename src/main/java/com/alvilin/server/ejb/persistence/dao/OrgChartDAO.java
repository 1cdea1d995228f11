/*
 * Maps the org chart type onto its table for the versioned DAO base. The base is given the table
 * and id column names, gets a fresh OrgChart from createNewPOInstance for readRow to fill, and
 * gets rows to write from addColumnNames and addColumnValues. All four columns are strings, so
 * every column reports VARCHAR.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

/**
 * The versions of the org charts (LSW_ORG_CHART): name, GUID, description and the chart (DATA).
 */
public class OrgChartDAO extends VersionedRootPODAO<POType.OrgChart, OrgChart>
{
    @Override
    public POType.OrgChart getPOType()
    {
        return POType.OrgChart;
    }

    public String getPOName()
    {
        return "OrgChart";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_ORG_CHART";
    }

    @Override
    protected String getIdColumnName()
    {
        return "ORG_CHART_ID";
    }

    @Override
    protected OrgChart createNewPOInstance()
    {
        return new OrgChart();
    }

    /**
     * Each string column is copied as read, nulls included; DATA goes into the chart data as one
     * unparsed string.
     */
    @Override
    protected void readRow(OrgChart po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        po.setGuid(rs.getString("GUID"));
        po.setDescription(rs.getString("DESCRIPTION"));
        po.setChartData(rs.getString("DATA"));
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, Types.VARCHAR);
    }

    /**
     * Every column of this table is text, so the column name is never looked at.
     */
    @Override
    protected int getColumnType(String colName)
    {
        return Types.VARCHAR;
    }

    /**
     * Keep these names in the same order as the values in addColumnValues, so that each name lines
     * up with its value: the fourth name, DATA, goes with the chart data.
     */
    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, "NAME", "GUID", "DESCRIPTION", "DATA");
    }

    @Override
    protected void addColumnValues(OrgChart po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getGuid());
        values.add(po.getDescription());
        values.add(po.getChartData());
    }

    @Override
    public String getName(OrgChart po)
    {
        return po.getName();
    }

    public ID<POType.OrgChart> getIdByName(String name)
    {
        return null;
    }
}
