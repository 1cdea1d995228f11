/*
 * Maps snapshot rows to Snapshot beans and saves them by upsert, through the shared template of
 * TrackingStore and one shared instance. Reads go by SNAPSHOT_ID only.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

/** Reads and writes the snapshots of PFS_SNAPSHOT. */
public class SnapshotFactory
{
    private static final SnapshotFactory instance = new SnapshotFactory();

    private static final ParameterizedRowMapper<Snapshot> MAPPER = new ParameterizedRowMapper<Snapshot>() {
        public Snapshot mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            Snapshot snapshot = new Snapshot();
            snapshot.setId(TrackingStore.uuid(POType.Perf.Snapshot, rs, "SNAPSHOT_ID"));
            snapshot.setName(rs.getString("NAME"));
            snapshot.setShortName(rs.getString("SHORT_NAME"));
            snapshot.setDescription(rs.getString("DESCRIPTION"));
            return snapshot;
        }
    };

    public static SnapshotFactory getInstance()
    {
        return instance;
    }

    /**
     * Returns an empty snapshot with no id; set the id before calling save.
     */
    public Snapshot create()
    {
        return new Snapshot();
    }

    /** The snapshot of the id, or null when there is none. */
    public Snapshot findQuietlyByPrimaryKey(ID<POType.Perf.Snapshot> id)
    {
        // The first row found is returned; no row gives null instead of an exception.
        List<Snapshot> found = TrackingStore.jdbc().query("select * from PFS_SNAPSHOT where SNAPSHOT_ID = ?", MAPPER, TrackingStore.db(id));
        return found.isEmpty() ? null : found.get(0);
    }

    public void save(Snapshot snapshot)
    {
        // The id is converted once and used both for the existence test and for the write.
        Object id = TrackingStore.db(snapshot.getId());
        // Updates when TrackingStore.exists reports a row for the id and inserts otherwise, so the
        // same call both creates and changes a snapshot; the id itself is never changed.
        if (TrackingStore.exists("select count(*) from PFS_SNAPSHOT where SNAPSHOT_ID = ?", id)) {
            TrackingStore.jdbc().update("update PFS_SNAPSHOT set NAME = ?, SHORT_NAME = ?, DESCRIPTION = ? where SNAPSHOT_ID = ?",
                snapshot.getName(), snapshot.getShortName(), snapshot.getDescription(), id);
        } else {
            TrackingStore.jdbc().update("insert into PFS_SNAPSHOT (SNAPSHOT_ID, NAME, SHORT_NAME, DESCRIPTION) values (?, ?, ?, ?)",
                id, snapshot.getName(), snapshot.getShortName(), snapshot.getDescription());
        }
    }
}
