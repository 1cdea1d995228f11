/*
 * Reads, inserts and deletes capability rows with plain SQL through a Spring SimpleJdbcTemplate
 * that each call fetches from the Registry. A shared row mapper turns the four selected columns
 * into ServerCapability objects by position. Server ids are converted with ID.getUUID on the way
 * in and rebuilt with ID.get from the column text on the way out. The class keeps no state beyond
 * its singleton and the stateless mapper.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Finds, saves and removes the capabilities of registered servers (LSW_SERVER_CAPABILITY), inside
 * the server.
 */
public class ServerCapabilityFactory
{
    private static final ServerCapabilityFactory instance = new ServerCapabilityFactory();

    /**
     * Reads columns by index, so it depends on the select list order in findByServerId: server id,
     * type, name, then version.
     */
    private static final ParameterizedRowMapper<ServerCapability> MAPPER = new ParameterizedRowMapper<ServerCapability>()
    {
        public ServerCapability mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            ServerCapability capability = new ServerCapability();
            capability.setServerId(ID.get(POType.Server, rs.getString(1)));
            capability.setCapabilityType(rs.getString(2));
            capability.setName(rs.getString(3));
            capability.setCapabilityVersion(rs.getString(4));
            return capability;
        }
    };

    public static ServerCapabilityFactory getInstance()
    {
        return instance;
    }

    /**
     * Looked up on every call rather than cached, so each call uses whatever template the registry
     * holds at that moment.
     */
    private SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    public ServerCapability createServerCapability()
    {
        return new ServerCapability();
    }

    public List<ServerCapability> findByServerId(ID<POType.Server> serverId) throws AlraNoException
    {
        // Returns an empty list when the server has no capability rows, and MAPPER maps each row
        // that is found.
        return jdbc().query("select SERVER_ID, CAPABILITY_TYPE, NAME, CAPABILITY_VERSION from LSW_SERVER_CAPABILITY where SERVER_ID = ?",
            MAPPER, ID.getUUID(serverId));
    }

    public void save(ServerCapability capability) throws AlraNoException
    {
        // A plain insert with no existence check, so saving the same capability twice goes
        // straight to the database, and its constraints decide what happens.
        jdbc().update("insert into LSW_SERVER_CAPABILITY (SERVER_ID, CAPABILITY_TYPE, NAME, CAPABILITY_VERSION) values (?, ?, ?, ?)",
            ID.getUUID(capability.getServerId()), capability.getCapabilityType(), capability.getName(), capability.getCapabilityVersion());
    }

    public void remove(ServerCapability capability) throws AlraNoException
    {
        // Deletes every row that matches these three columns. A capability that is not present
        // deletes nothing and raises no error here.
        jdbc().update("delete from LSW_SERVER_CAPABILITY where SERVER_ID = ? and CAPABILITY_TYPE = ? and NAME = ?",
            ID.getUUID(capability.getServerId()), capability.getCapabilityType(), capability.getName());
    }
}
