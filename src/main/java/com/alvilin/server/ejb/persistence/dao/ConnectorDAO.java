/*
 * Versioned DAO for LSW_CONNECTOR rows of name, GUID, description and definition text, moved in
 * COLUMNS order and all typed VARCHAR. getIdByName scans every object returned by findAll and
 * gives the id of the first whose name equals the argument exactly, or null when none does.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.ConnectorDef;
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
 * The versions of the connectors (LSW_CONNECTOR): their name, GUID, description and in DATA the
 * definition of their configuration.
 */
public class ConnectorDAO extends VersionedRootPODAO<POType.Connector, ConnectorDef>
{
    /**
     * Same order as the values appended in addColumnValues.
     */
    private static final String[] COLUMNS = { "NAME", "GUID", "DESCRIPTION", "DATA" };

    public ConnectorDAO()
    {
        super();
    }

    public ConnectorDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.Connector getPOType()
    {
        return POType.Connector;
    }

    public String getPOName()
    {
        return "Connector";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_CONNECTOR";
    }

    @Override
    protected String getIdColumnName()
    {
        return "CONNECTOR_ID";
    }

    @Override
    protected ConnectorDef createNewPOInstance()
    {
        return new ConnectorDef();
    }

    @Override
    protected void readRow(ConnectorDef po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setGuid(rs.getString("GUID"));
        po.setDescription(rs.getString("DESCRIPTION"));
        // The DATA column holds the object's definition property.
        po.setDefinition(rs.getString("DATA"));
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        // All four columns, DATA included, are typed VARCHAR.
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(ConnectorDef po, List<Object> values) throws AlraNoException
    {
        values.add(po.getName());
        values.add(po.getGuid());
        values.add(po.getDescription());
        values.add(po.getDefinition());
    }

    @Override
    public String getName(ConnectorDef po)
    {
        return po.getName();
    }

    public ID<POType.Connector> getIdByName(String name) throws AlraNoException
    {
        // Each call loads every connector. A null name throws NullPointerException once any row
        // exists, and a row with a null NAME never matches.
        for (ConnectorDef po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
