/*
 * Maps system rows to SystemDefinition beans, gives new systems their ids and saves them by
 * upsert, through the shared template of TrackingStore. A new system comes from
 * createSystemDefinition with its id already set, so save can key it at once.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

/** Reads and writes the systems of PFS_SYSTEM_DEFINITION. */
public class SystemDefinitionFactory
{
    private static final SystemDefinitionFactory instance = new SystemDefinitionFactory();

    /**
     * Package visible, unlike the other factories' mappers, so other classes of this package can
     * map system rows with it.
     */
    static final ParameterizedRowMapper<SystemDefinition> MAPPER = new ParameterizedRowMapper<SystemDefinition>() {
        public SystemDefinition mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            SystemDefinition systemDefinition = new SystemDefinition();
            systemDefinition.setSystemId(TrackingStore.number(POType.Perf.SystemDefinition, rs, "SYSTEM_ID"));
            systemDefinition.setName(rs.getString("NAME"));
            systemDefinition.setDescription(rs.getString("DESCRIPTION"));
            systemDefinition.setArchived(rs.getTimestamp("ARCHIVED"));
            return systemDefinition;
        }
    };

    public static SystemDefinitionFactory getInstance()
    {
        return instance;
    }

    /** A new system with a new id, not saved yet. */
    public SystemDefinition createSystemDefinition() throws AlraNoException
    {
        // The id is taken at creation, before any save, so it is known before the row exists.
        SystemDefinition systemDefinition = new SystemDefinition();
        systemDefinition.setSystemId(TrackingStore.newId(POType.Perf.SystemDefinition));
        return systemDefinition;
    }

    public List<SystemDefinition> findAll()
    {
        // Ordered by SYSTEM_ID, and archived systems are included, since ARCHIVED is not filtered.
        return TrackingStore.jdbc().query("select * from PFS_SYSTEM_DEFINITION order by SYSTEM_ID", MAPPER);
    }

    /** The system of the name, or null. */
    public SystemDefinition findByName(String name)
    {
        // Nothing here keeps names unique; with several matches the row returned is the first the
        // database gives, in no set order.
        List<SystemDefinition> found = TrackingStore.jdbc().query("select * from PFS_SYSTEM_DEFINITION where NAME = ?", MAPPER, name);
        return found.isEmpty() ? null : found.get(0);
    }

    public void save(SystemDefinition systemDefinition)
    {
        Object id = TrackingStore.db(systemDefinition.getSystemId());
        // Updates when a row with the id exists and inserts otherwise; ARCHIVED is written in both
        // cases, so a null archived time is stored as null.
        if (TrackingStore.exists("select count(*) from PFS_SYSTEM_DEFINITION where SYSTEM_ID = ?", id)) {
            TrackingStore.jdbc().update("update PFS_SYSTEM_DEFINITION set NAME = ?, DESCRIPTION = ?, ARCHIVED = ? where SYSTEM_ID = ?",
                systemDefinition.getName(), systemDefinition.getDescription(), systemDefinition.getArchived(), id);
        } else {
            TrackingStore.jdbc().update("insert into PFS_SYSTEM_DEFINITION (SYSTEM_ID, NAME, DESCRIPTION, ARCHIVED) values (?, ?, ?, ?)",
                id, systemDefinition.getName(), systemDefinition.getDescription(), systemDefinition.getArchived());
        }
    }
}
