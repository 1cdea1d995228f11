package com.alvilin.server.tracking.loader;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.SystemDefinitionFactory;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.client.persistence.tracking.TrackingGroupFactory;
import com.alvilin.client.persistence.tracking.TrackingPoint;
import com.alvilin.client.persistence.tracking.TrackingPointFactory;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Makes concurrent loads of definitions agree on one stored object for each system, group and
 * point: the one already stored under its key, else the candidate given. Loads of one JVM take
 * the holder's lock; a system's name is locked in the database for the load's transaction, so a
 * load waits for another that stores the same new system, and a stored system is locked too.
 */
public final class LockHolder
{
    private LockHolder()
    {
    }

    public static SystemDefinition getSystemDefinition(String name, SystemDefinition candidate)
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        jdbc.queryForList("select pg_advisory_xact_lock(hashtext(?))", name);
        SystemDefinition stored = SystemDefinitionFactory.getInstance().findByName(name);
        if (stored != null) {
            lockSystemDefinition(stored.getSystemId());
            return stored;
        }
        return candidate;
    }

    public static void lockSystemDefinition(ID<POType.Perf.SystemDefinition> systemId)
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        jdbc.queryForList("select SYSTEM_ID from PFS_SYSTEM_DEFINITION where SYSTEM_ID = ? for update", ID.getDBValue(systemId));
    }

    public static synchronized TrackingGroup getTrackingGroup(ID<POType.Perf.SystemDefinition> systemId, String externalUniqueId,
        TrackingGroup candidate, ID<POType.Snapshot> snapshotId)
    {
        TrackingGroup stored = TrackingGroupFactory.getInstance().findByExternalId(systemId, snapshotId, externalUniqueId);
        return stored != null ? stored : candidate;
    }

    public static synchronized TrackingPoint getTrackingPoint(ID<POType.Perf.SystemDefinition> systemId, String externalUniqueId,
        TrackingPoint candidate, ID<POType.Snapshot> snapshotId)
    {
        TrackingPoint stored = TrackingPointFactory.getInstance().findByExternalId(systemId, snapshotId, externalUniqueId);
        return stored != null ? stored : candidate;
    }
}
