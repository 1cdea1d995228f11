/*
 * Versioned DAO for LSW_BPD rows of name, data text and parent flow object id, which readRow and
 * addColumnValues move in COLUMNS order. getColumnType reports VARCHAR for all three. getIdByName
 * scans every object returned by findAll and gives the id of the first whose name equals the
 * argument, or null when none does.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the business process diagrams (LSW_BPD); DATA holds the diagram's XML.
 */
public class BPDTransferDataHelperDAO extends VersionedRootPODAO<POType.BPD, BPDTransferDataHelper>
{
    /**
     * Same order as the values appended in addColumnValues.
     */
    private static final String[] COLUMNS = { "NAME", "DATA", "PARENT_FLOW_OBJECT_ID" };

    public BPDTransferDataHelperDAO()
    {
        super();
    }

    public BPDTransferDataHelperDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.BPD getPOType()
    {
        return POType.BPD;
    }

    public String getPOName()
    {
        return "BPD";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_BPD";
    }

    @Override
    protected String getIdColumnName()
    {
        return "BPD_ID";
    }

    @Override
    protected BPDTransferDataHelper createNewPOInstance()
    {
        return new BPDTransferDataHelper();
    }

    @Override
    protected void readRow(BPDTransferDataHelper po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        po.setData(rs.getString("DATA"));
        po.setParentFlowObjectId(rs.getString("PARENT_FLOW_OBJECT_ID"));
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        // Every column, DATA included, is typed VARCHAR.
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(BPDTransferDataHelper po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getData());
        values.add(po.getParentFlowObjectId());
    }

    @Override
    public String getName(BPDTransferDataHelper po)
    {
        return po.getName();
    }

    public ID<POType.BPD> getIdByName(String name) throws AlraNoException
    {
        // Each call loads every row, so its cost grows with the table. A null name throws
        // NullPointerException as soon as there is at least one row.
        for (BPDTransferDataHelper po : findAll())
        {
            // Calling equals on the argument means a row with a null NAME simply does not match.
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
