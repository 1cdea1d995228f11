/*
 * Writes and reads the load trace table through the shared JDBC template of TrackingStore, with
 * one shared instance. A load starts with received, which takes a new id and inserts the row. Each
 * later step updates STATUS and, optionally, one time column, keyed by either the synchronization
 * id or the trace id. The finders map rows back to beans through MAPPER.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

/** Records the steps of loads in PFS_LOAD_TRACE, one row a synchronization id. */
public class LoadTraceFactory
{
    private static final LoadTraceFactory instance = new LoadTraceFactory();

    /**
     * Maps every column of a trace row; the id goes through TrackingStore.number, unlike snapshot
     * ids, which use uuid.
     */
    private static final ParameterizedRowMapper<LoadTrace> MAPPER = new ParameterizedRowMapper<LoadTrace>() {
        public LoadTrace mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            LoadTrace trace = new LoadTrace();
            trace.setLoadTraceId(TrackingStore.number(POType.Perf.LoadTrace, rs, "LOAD_TRACE_ID"));
            trace.setSynchronizationEuid(rs.getString("SYNCHRONIZATION_EUID"));
            trace.setLoadType(rs.getInt("LOAD_TYPE"));
            trace.setStatus(rs.getInt("STATUS"));
            trace.setTimeReceived(rs.getTimestamp("TIME_RECEIVED"));
            trace.setTimeValidated(rs.getTimestamp("TIME_VALIDATED"));
            trace.setTimeLoaded(rs.getTimestamp("TIME_LOADED"));
            trace.setTimeRequeued(rs.getTimestamp("TIME_REQUEUED"));
            trace.setTimeDeleted(rs.getTimestamp("TIME_DELETED"));
            return trace;
        }
    };

    public static LoadTraceFactory getInstance()
    {
        return instance;
    }

    /** Records that a load of the type (LoadTrace.*_LOAD_TYPE) was received; returns the trace's id. */
    public ID<POType.Perf.LoadTrace> received(int loadType, String synchronizationEuid) throws AlraNoException
    {
        // The id is taken before the insert so it can be returned to the caller, for use with the
        // id-keyed step and delete.
        ID<POType.Perf.LoadTrace> id = TrackingStore.newId(POType.Perf.LoadTrace);
        // Status and receive time are fixed here; TIME_RECEIVED comes from the database clock, not
        // the JVM.
        TrackingStore.jdbc().update("insert into PFS_LOAD_TRACE (LOAD_TRACE_ID, SYNCHRONIZATION_EUID, LOAD_TYPE, STATUS, TIME_RECEIVED) values (?, ?, ?, ?, current_timestamp)",
            TrackingStore.db(id), synchronizationEuid, loadType, LoadTrace.RECEIVED_STATUS);
        return id;
    }

    /** Sets the status of the load and the time of its step (column TIME_VALIDATED, TIME_LOADED, TIME_REQUEUED, TIME_DELETED or null). */
    public void step(String synchronizationEuid, int status, String timeColumn)
    {
        // With timeColumn "TIME_LOADED" this adds ", TIME_LOADED = coalesce(TIME_LOADED,
        // current_timestamp)", so a time already set is kept; with null only STATUS changes. The
        // column name goes into the SQL text as given, so it must be a real column of the table.
        String time = timeColumn == null ? "" : ", " + timeColumn + " = coalesce(" + timeColumn + ", current_timestamp)";
        // Updates every row of the synchronization id, if several share it.
        TrackingStore.jdbc().update("update PFS_LOAD_TRACE set STATUS = ?" + time + " where SYNCHRONIZATION_EUID = ?", status, synchronizationEuid);
    }

    /** Sets the status of the trace and the time of its step (as step does). */
    public void step(ID<POType.Perf.LoadTrace> id, int status, String timeColumn)
    {
        String time = timeColumn == null ? "" : ", " + timeColumn + " = coalesce(" + timeColumn + ", current_timestamp)";
        TrackingStore.jdbc().update("update PFS_LOAD_TRACE set STATUS = ?" + time + " where LOAD_TRACE_ID = ?", status, TrackingStore.db(id));
    }

    public void delete(ID<POType.Perf.LoadTrace> id)
    {
        TrackingStore.jdbc().update("delete from PFS_LOAD_TRACE where LOAD_TRACE_ID = ?", TrackingStore.db(id));
    }

    /** The trace of the synchronization id, or null. */
    public LoadTrace findBySynchronizationEuid(String synchronizationEuid)
    {
        // Several rows may share a synchronization id; descending order makes the one with the
        // highest LOAD_TRACE_ID the answer.
        List<LoadTrace> found = TrackingStore.jdbc().query("select * from PFS_LOAD_TRACE where SYNCHRONIZATION_EUID = ? order by LOAD_TRACE_ID desc", MAPPER, synchronizationEuid);
        return found.isEmpty() ? null : found.get(0);
    }

    public LoadTrace findByPrimaryKey(ID<POType.Perf.LoadTrace> id)
    {
        List<LoadTrace> found = TrackingStore.jdbc().query("select * from PFS_LOAD_TRACE where LOAD_TRACE_ID = ?", MAPPER, TrackingStore.db(id));
        return found.isEmpty() ? null : found.get(0);
    }
}
