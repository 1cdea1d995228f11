/*
 * Maps Server objects to and from LSW_SERVER rows for the base DAO. readRow fills an object from a
 * row, while addColumnNames and addColumnValues supply column names and values in one shared
 * order, and getColumnType gives each column's SQL type for null binding. Before a batch save,
 * preSave gives id-less objects an id, picks a record state from whether a row with that id
 * already exists, and stamps creation and modification time and user. After the save, postSave
 * puts every saved object back to record state 0, and getIdByName looks a server up by its exact
 * NAME.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The servers registered with the repository (LSW_SERVER), found by name. A server saved without
 * an id is added with a new one.
 */
public class ServerDAO extends UnversionedPODAO<POType.Server, Server>
{
    /**
     * The names here and the values in addColumnValues are paired by position, so the two lists
     * must keep the same order and length.
     */
    private static final String[] COLUMNS = { "NAME", "DESCRIPTION", "SERVER_TYPE", "ADDRESS", "PORT", "PROVIDER_URL",
        "USER_NAME", "PASSWORD", "IS_OFFLINE", "IS_AVAILABLE", "LAST_HEARTBEAT", "INSTALLER_GROUP_ID",
        "CREATED_ON", "CREATED_BY_USER_ID", "LAST_MODIFIED", "LAST_MODIFIED_BY_USER_ID" };

    public ServerDAO()
    {
        super();
    }

    public ServerDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.Server getPOType()
    {
        return POType.Server;
    }

    public String getPOName()
    {
        return "Server";
    }

    protected String getTableName()
    {
        return "LSW_SERVER";
    }

    protected String getIdColumnName()
    {
        return "SERVER_ID";
    }

    @Override
    protected Server createNewPOInstance()
    {
        return new Server();
    }

    @Override
    protected void readRow(Server po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        po.setDescription(rs.getString("DESCRIPTION"));
        po.setType(rs.getLong("SERVER_TYPE"));
        po.setAddress(rs.getString("ADDRESS"));
        po.setPort(rs.getString("PORT"));
        po.setProviderUrl(rs.getString("PROVIDER_URL"));
        po.setUserName(rs.getString("USER_NAME"));
        po.setPassword(rs.getString("PASSWORD"));
        po.setIsOffline(rs.getBoolean("IS_OFFLINE"));
        po.setIsAvailable(rs.getBoolean("IS_AVAILABLE"));
        po.setLastHeartbeat(rs.getTimestamp("LAST_HEARTBEAT"));
        BigDecimal installerGroupId = rs.getBigDecimal("INSTALLER_GROUP_ID");
        // A NULL INSTALLER_GROUP_ID becomes a null id instead of being passed to ID.get.
        po.setInstallerGroupId(installerGroupId == null ? null : ID.get(POType.UserGroup, installerGroupId));
        po.setCreatedOn(rs.getTimestamp("CREATED_ON"));
        po.setCreatedByUserId(ID.get(POType.User, rs.getBigDecimal("CREATED_BY_USER_ID")));
        po.setLastModified(rs.getTimestamp("LAST_MODIFIED"));
        po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal("LAST_MODIFIED_BY_USER_ID")));
    }

    protected void setStatementValue(PreparedStatement ps, Object value, String column, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(column));
    }

    protected int getColumnType(String column)
    {
        // SERVER_TYPE, INSTALLER_GROUP_ID and any column ending in _USER_ID (CREATED_BY_USER_ID,
        // LAST_MODIFIED_BY_USER_ID) are numeric, and the three time columns are timestamps; every
        // other column, PORT included, falls through to VARCHAR.
        if ("SERVER_TYPE".equals(column) || "INSTALLER_GROUP_ID".equals(column) || column.endsWith("_USER_ID"))
            return java.sql.Types.DECIMAL;
        if ("LAST_HEARTBEAT".equals(column) || "CREATED_ON".equals(column) || "LAST_MODIFIED".equals(column))
            return java.sql.Types.TIMESTAMP;
        return java.sql.Types.VARCHAR;
    }

    protected void addColumnNames(List<String> names)
    {
        // Adds the sixteen names of COLUMNS in their declared order.
        Collections.addAll(names, COLUMNS);
    }

    @Override
    protected void addColumnValues(Server po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getDescription());
        // The primitive type and the two flags are boxed so they can go into the object list.
        values.add(Long.valueOf(po.getType()));
        values.add(po.getAddress());
        values.add(po.getPort());
        values.add(po.getProviderUrl());
        values.add(po.getUserName());
        values.add(po.getPassword());
        values.add(Boolean.valueOf(po.getIsOffline()));
        values.add(Boolean.valueOf(po.getIsAvailable()));
        values.add(po.getLastHeartbeat());
        // Mirrors readRow: a null installer group is stored as NULL, otherwise as its BigDecimal
        // form.
        values.add(po.getInstallerGroupId() == null ? null : ID.getBigDecimal(po.getInstallerGroupId()));
        values.add(po.getCreatedOn());
        values.add(ID.getDBValue(po.getCreatedByUserId()));
        values.add(po.getLastModified());
        values.add(ID.getDBValue(po.getLastModifiedByUserId()));
    }

    @Override
    protected void preSave(ID<POType.User> userId, Collection<Server> pos, List<Map> results) throws AlraNoException
    {
        for (Server po : pos)
        {
            // Only objects in record state 0 get an id and a state here; an object in any other
            // state keeps it. A state-0 object ends in state 1 when no row with its id is found
            // (null result) and in state 3 when one is.
            if (po.getRecordState() == 0)
            {
                if (po.getId() == null)
                {
                    // The id has to be in place before the lookup below, which searches by it.
                    po.setId(generateId(POType.Server));
                }
                po.setRecordState(findQuietlyByPrimaryKey(po.getId()) == null ? 1 : 3);
            }
            // The creation stamp is set once: an object that already carries a creation time keeps
            // its original time and creating user.
            if (po.getCreatedOn() == null)
            {
                po.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                po.setCreatedByUserId(userId);
            }
            // Modification time and user are overwritten on every save; each object takes its own
            // currentTimeMillis reading, so times within one batch can differ slightly.
            po.setLastModified(new Timestamp(System.currentTimeMillis()));
            po.setLastModifiedByUserId(userId);
        }
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<Server> pos, List<Map> results)
    {
        for (Server po : pos)
        {
            // Resetting to 0 means a later save of the same objects goes through the id and lookup
            // step in preSave again.
            po.setRecordState(0);
        }
    }

    public ID<POType.Server> getIdByName(String name) throws AlraNoException
    {
        // Exact match on NAME; when several rows share a name, only the first returned by find is
        // used, and no match gives null.
        List<Server> servers = find(Collections.singletonMap("NAME", name));
        return servers.isEmpty() ? null : servers.get(0).getId();
    }

    @Override
    public String getName(Server po)
    {
        return po.getName();
    }
}
