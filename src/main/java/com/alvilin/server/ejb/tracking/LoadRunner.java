package com.alvilin.server.ejb.tracking;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.client.persistence.tracking.LoadTraceFactory;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.loader.LoaderException;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.LoaderQueue;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;

/**
 * Runs a step of a load in its own transaction and records it in the load trace: a load that
 * fails is rolled back and goes to the error queue with its failure (unless its caller keeps it,
 * as the data transfer does), a load that is queued for its next step is traced validated, a
 * completed one loaded.
 */
final class LoadRunner
{
    private static final Logger log = Logger.getLogger(LoadRunner.class);

    private LoadRunner()
    {
    }

    static LoadResult run(LoaderStrategy strategy, String synchronizationId, AlraNoCallable<LoadResult, AlraNoException> step)
        throws AlraNoException
    {
        return run(strategy, synchronizationId, step, true);
    }

    /** As run above; a failed load goes to the error queue only when queueFailure. */
    static LoadResult run(LoaderStrategy strategy, String synchronizationId, AlraNoCallable<LoadResult, AlraNoException> step,
        boolean queueFailure) throws AlraNoException
    {
        try {
            LoadResult result = ProgrammaticTransactionSupport.get().execute(Propagation.REQUIRES_NEW, step);
            LoadTraceFactory.getInstance().step(synchronizationId, LoadTrace.VALIDATION_SUCCEEDED_STATUS, "TIME_VALIDATED");
            if (result.isCompleted()) {
                LoadTraceFactory.getInstance().step(synchronizationId, LoadTrace.LOAD_SUCCEEDED_STATUS, "TIME_LOADED");
            }
            return result;
        } catch (AlraNoException e) {
            log.warn("Load " + synchronizationId + " failed", e);
            LoadResult failure = toResult(e);
            strategy.getFailures().add(failure);
            // a load that was validated before (its store step queued) failed in its load
            LoadTrace trace = LoadTraceFactory.getInstance().findBySynchronizationEuid(synchronizationId);
            boolean validated = trace != null && trace.getTimeValidated() != null;
            LoadTraceFactory.getInstance().step(synchronizationId,
                validated ? LoadTrace.LOAD_FAILED_STATUS : LoadTrace.VALIDATION_FAILED_STATUS, null);
            if (queueFailure) {
                new LoaderQueue(LoaderQueue.ERROR_QUEUE).queue(strategy);
            }
            return failure;
        }
    }

    /** The failure of a load: a LoaderException's key and arguments, else EXCEPTION_DURING_LOAD. */
    static LoadResult toResult(Throwable t)
    {
        for (Throwable cause = t; cause != null; cause = cause.getCause()) {
            if (cause instanceof LoaderException) {
                return new LoadResult(((LoaderException) cause).getMessageKey(), ((LoaderException) cause).getMessageArguments());
            }
        }
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        return new LoadResult("EXCEPTION_DURING_LOAD", new String[] {t.getClass().getName(), t.getMessage(), trace.toString()});
    }
}
