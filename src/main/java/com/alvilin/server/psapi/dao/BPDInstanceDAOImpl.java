/*
 * Looks up one process instance row by id, maps its six columns into a BPDInstance, and adds the
 * process id from a BPDDAOImpl lookup of the same instance id.
 */
package com.alvilin.server.psapi.dao;

import com.alvilin.core.Registry;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.server.RegistryConstants;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Reads process instances (LSW_BPD_INSTANCE) for the search API.
 */
public class BPDInstanceDAOImpl
{
    /**
     * Taken from the registry once per DAO object; the cast assumes the registry holds a
     * SimpleJdbcTemplate under that key.
     */
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

    /** The instance of that id, or null. */
    public BPDInstance findBPDInstanceById(long bpdInstanceId) throws DAOException
    {
        try
        {
            List<BPDInstance> found = jdbc.query(
                "select BPD_INSTANCE_ID, INSTANCE_NAME, EXECUTION_STATUS, SNAPSHOT_ID, CREATE_DATETIME, DUE_DATE from LSW_BPD_INSTANCE where BPD_INSTANCE_ID = ?",
                (rs, row) -> new BPDInstance(rs.getLong(1), rs.getString(2), rs.getInt(3), rs.getString(4), rs.getTimestamp(5), rs.getTimestamp(6)),
                BigDecimal.valueOf(bpdInstanceId));
            if (found.isEmpty())
            {
                return null;
            }
            // A second query; its DAOException passes to the caller as it is, while any
            // DataAccessException thrown inside the try is wrapped below.
            found.get(0).setBpdID(new BPDDAOImpl().findBPDByBPDInstanceId(bpdInstanceId).getBpdID());
            return found.get(0);
        }
        catch (DataAccessException e)
        {
            throw new DAOException(e);
        }
    }
}
