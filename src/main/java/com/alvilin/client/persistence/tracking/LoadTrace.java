/*
 * Holds one row of the load trace as a serializable bean, together with the int codes its loadType
 * and status take. LoadTraceFactory creates the row with RECEIVED_STATUS and TIME_RECEIVED. Later
 * steps change the status code and fill the matching time column, so the times of steps not yet
 * taken stay null.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The trace of one load (PFS_LOAD_TRACE), by the synchronization id its sender gave: when it was
 * received, validated, loaded, requeued or deleted, and its status.
 */
public class LoadTrace implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Codes for loadType; LoadTraceFactory.received writes the one it is given into LOAD_TYPE
     * unchanged.
     */
    public static final int DATA_LOAD_TYPE = 1;
    public static final int DEFINITION_LOAD_TYPE = 2;

    /**
     * Codes for status, stored as they are in STATUS. Only RECEIVED_STATUS is set by the factory
     * itself; the others come from callers of step, which may pair e.g. LOAD_SUCCEEDED_STATUS with
     * TIME_LOADED. step writes whatever code it gets, so nothing keeps the codes rising.
     */
    public static final int RECEIVED_STATUS = 1;
    public static final int VALIDATION_FAILED_STATUS = 2;
    public static final int VALIDATION_FAILED_RECORD_DELETED_STATUS = 3;
    public static final int VALIDATION_SUCCEEDED_STATUS = 4;
    public static final int LOAD_FAILED_STATUS = 5;
    public static final int LOAD_FAILED_RECORD_DELETED_STATUS = 6;
    public static final int LOAD_SUCCEEDED_STATUS = 7;
    public static final int REQUEUED_STATUS = 8;

    private ID<POType.Perf.LoadTrace> loadTraceId;
    /**
     * The sender's synchronization id; step and findBySynchronizationEuid look rows up by it
     * rather than by loadTraceId.
     */
    private String synchronizationEuid;
    private int loadType;
    private int status;
    /**
     * Each time is set at most once: step writes its column through coalesce, so a repeated step
     * keeps the first time.
     */
    private Timestamp timeReceived;
    private Timestamp timeValidated;
    private Timestamp timeLoaded;
    private Timestamp timeRequeued;
    private Timestamp timeDeleted;

    public ID<POType.Perf.LoadTrace> getLoadTraceId() { return loadTraceId; }

    public void setLoadTraceId(ID<POType.Perf.LoadTrace> loadTraceId) { this.loadTraceId = loadTraceId; }

    public String getSynchronizationEuid() { return synchronizationEuid; }

    public void setSynchronizationEuid(String synchronizationEuid) { this.synchronizationEuid = synchronizationEuid; }

    public int getLoadType() { return loadType; }

    public void setLoadType(int loadType) { this.loadType = loadType; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public Timestamp getTimeReceived() { return timeReceived; }

    public void setTimeReceived(Timestamp timeReceived) { this.timeReceived = timeReceived; }

    public Timestamp getTimeValidated() { return timeValidated; }

    public void setTimeValidated(Timestamp timeValidated) { this.timeValidated = timeValidated; }

    public Timestamp getTimeLoaded() { return timeLoaded; }

    public void setTimeLoaded(Timestamp timeLoaded) { this.timeLoaded = timeLoaded; }

    public Timestamp getTimeRequeued() { return timeRequeued; }

    public void setTimeRequeued(Timestamp timeRequeued) { this.timeRequeued = timeRequeued; }

    public Timestamp getTimeDeleted() { return timeDeleted; }

    public void setTimeDeleted(Timestamp timeDeleted) { this.timeDeleted = timeDeleted; }

    @Override
    public String toString()
    {
        return "LoadTrace[" + synchronizationEuid + ", type " + loadType + ", status " + status + "]";
    }
}
