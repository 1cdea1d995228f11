/*
 * Fills in the VersionedPODAO hooks for LSW_ENV_VAR rows. readRow fills a variable from a result
 * set. addColumnNames and addColumnValues give the columns and values to write, which are paired
 * by position. getColumnType and setStatementValue give the SQL type used when a null is bound.
 * The per-environment columns come from EnvironmentType.BasicType, so the three loops over
 * values() yield the same columns in the same order.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The variables of the environment variable sets (LSW_ENV_VAR, one row a version): the set's
 * parts, saved and loaded with it. Each has a default value and a default for each environment
 * type (column <TYPE>_VALUE, e.g. PRODUCTION_VALUE).
 */
public class EnvironmentVariableDAO extends VersionedPODAO<POType.EnvironmentVariable, EnvironmentVariable>
{
    public EnvironmentVariableDAO()
    {
        // Takes the shared template the Registry holds under JDBC_TEMPLATE; the cast fails if
        // something else is stored there.
        this((SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE));
    }

    public EnvironmentVariableDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    public POType.EnvironmentVariable getPOType()
    {
        return POType.EnvironmentVariable;
    }

    @Override
    protected String getTableName()
    {
        return "LSW_ENV_VAR";
    }

    @Override
    protected String getIdColumnName()
    {
        return "ENV_VAR_ID";
    }

    @Override
    protected EnvironmentVariable createNewPOInstance()
    {
        return new EnvironmentVariable();
    }

    private static String column(EnvironmentType.BasicType type)
    {
        // Derives a column name from the enum name, uppercased and suffixed with _VALUE, so each
        // BasicType needs a matching column in the table.
        return type.name().toUpperCase() + "_VALUE";
    }

    @Override
    protected void readRow(EnvironmentVariable po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setEnvVarId(ID.get(POType.EnvironmentVariable, rs.getString("ENV_VAR_ID")));
        po.setParentId(ID.get(POType.EnvironmentVariableSet, rs.getString("ENV_VAR_SET_ID")));
        po.setName(rs.getString("NAME"));
        po.setDescription(rs.getString("DESCRIPTION"));
        po.setDefaultValue(rs.getString("DEFAULT_VALUE"));
        // The type id is read as a decimal and set only when the column is non-null; otherwise the
        // value from createNewPOInstance is kept.
        if (rs.getBigDecimal("ENV_VAR_TYPE_ID") != null)
        {
            po.setEnvVarTypeId(ID.get(POType.EnvironmentVariableType, rs.getBigDecimal("ENV_VAR_TYPE_ID")));
        }
        for (EnvironmentType.BasicType type : EnvironmentType.BasicType.values())
        {
            // Each environment type's default is read from its own derived column, and a SQL NULL
            // there gives a null default.
            po.setDefaultForEnvironment(type, rs.getString(column(type)));
        }
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        // Binds SQL NULL with the type that getColumnType gives, so the driver gets a CLOB,
        // DECIMAL or VARCHAR null to suit the column.
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        // DESCRIPTION is a CLOB and ENV_VAR_TYPE_ID is a number; every other column, each
        // <TYPE>_VALUE column included, is VARCHAR.
        return "DESCRIPTION".equals(colName) ? Types.CLOB : "ENV_VAR_TYPE_ID".equals(colName) ? Types.DECIMAL : Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        // This order must match addColumnValues, because names and values are paired by position.
        columnNames.add("ENV_VAR_SET_ID");
        columnNames.add("NAME");
        columnNames.add("DESCRIPTION");
        columnNames.add("DEFAULT_VALUE");
        columnNames.add("ENV_VAR_TYPE_ID");
        for (EnvironmentType.BasicType type : EnvironmentType.BasicType.values())
        {
            columnNames.add(column(type));
        }
    }

    @Override
    protected void addColumnValues(EnvironmentVariable po, List<Object> values) throws AlraNoException
    {
        values.add(ID.getDBValue(po.getParentId()));
        values.add(po.getName());
        values.add(po.getDescription());
        values.add(po.getDefaultValue());
        // The type id goes in as a BigDecimal to suit the DECIMAL column, while the set id goes in
        // as its database value.
        values.add(ID.getBigDecimal(po.getEnvVarTypeId()));
        for (EnvironmentType.BasicType type : EnvironmentType.BasicType.values())
        {
            // This loop runs in the same values() order as the one in addColumnNames, so each
            // default lands in its own column.
            values.add(po.getDefaultForEnvironment(type));
        }
    }

    public String getPOName()
    {
        return "EnvironmentVariable";
    }

    public ID<POType.EnvironmentVariable> getIdByName(String name) throws AlraNoException
    {
        return null;
    }

    public String getName(EnvironmentVariable po) throws AlraNoException
    {
        return po.getName();
    }
}
