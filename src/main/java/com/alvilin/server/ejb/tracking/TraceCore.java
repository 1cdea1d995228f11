/*
 * Records each stage of a load's trace through the LoadTraceFactory singleton, each call in a
 * required transaction. received creates the trace and returns its ID. The later methods cast that
 * ID to a load-trace id and call step with a status and a time column name, passing null as the
 * column when a step failed. deleted reads the stored status first, so it relies on an earlier
 * failed validated or loaded call having set it.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.TraceDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.client.persistence.tracking.LoadTraceFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.utility.spring.TransactionType;

import org.springframework.transaction.annotation.Propagation;

/**
 * The load trace (PFS_LOAD_TRACE) by trace id: a load received (its type LoadTrace.*_LOAD_TYPE and
 * synchronization id), validated, loaded, requeued, deleted from the error queue.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.tracking.TraceBean")
public class TraceCore implements TraceDelegate
{
    /**
     * Unboxes loadType, so a null loadType throws NullPointerException before the factory is
     * called; the returned ID is what every other method here takes.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public ID received(Integer loadType, String synchronizationId) throws AlraNoException
    {
        return LoadTraceFactory.getInstance().received(loadType.intValue(), synchronizationId);
    }

    /** Marks the trace received (again), as when a load came in. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void receiveCompleted(ID id) throws AlraNoException
    {
        LoadTraceFactory.getInstance().step(POType.Perf.LoadTrace.cast(id), LoadTrace.RECEIVED_STATUS, "TIME_RECEIVED");
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void validated(ID id, boolean success) throws AlraNoException
    {
        // Only a success names a column, TIME_VALIDATED; a failure sets VALIDATION_FAILED_STATUS
        // and passes null as the column.
        LoadTraceFactory.getInstance().step(POType.Perf.LoadTrace.cast(id),
            success ? LoadTrace.VALIDATION_SUCCEEDED_STATUS : LoadTrace.VALIDATION_FAILED_STATUS, success ? "TIME_VALIDATED" : null);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void loaded(ID id, boolean success) throws AlraNoException
    {
        // Same pattern as validated: success sets LOAD_SUCCEEDED_STATUS with TIME_LOADED, failure
        // sets LOAD_FAILED_STATUS with a null column.
        LoadTraceFactory.getInstance().step(POType.Perf.LoadTrace.cast(id),
            success ? LoadTrace.LOAD_SUCCEEDED_STATUS : LoadTrace.LOAD_FAILED_STATUS, success ? "TIME_LOADED" : null);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void requeued(ID id) throws AlraNoException
    {
        LoadTraceFactory.getInstance().step(POType.Perf.LoadTrace.cast(id), LoadTrace.REQUEUED_STATUS, "TIME_REQUEUED");
    }

    /** A failed load deleted from the error queue: its status says whether validation or the load failed. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void deleted(ID id) throws AlraNoException
    {
        LoadTrace trace = LoadTraceFactory.getInstance().findByPrimaryKey(POType.Perf.LoadTrace.cast(id));
        // An id with no stored trace is ignored, and no step is recorded.
        if (trace != null) {
            // Any status other than VALIDATION_FAILED_STATUS becomes
            // LOAD_FAILED_RECORD_DELETED_STATUS, including a trace that never failed.
            LoadTraceFactory.getInstance().step(trace.getLoadTraceId(), trace.getStatus() == LoadTrace.VALIDATION_FAILED_STATUS
                ? LoadTrace.VALIDATION_FAILED_RECORD_DELETED_STATUS : LoadTrace.LOAD_FAILED_RECORD_DELETED_STATUS, "TIME_DELETED");
        }
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void deleteTraceRecord(ID id) throws AlraNoException
    {
        // Removes the trace row itself, whereas deleted only records a status step on it.
        LoadTraceFactory.getInstance().delete(POType.Perf.LoadTrace.cast(id));
    }
}
