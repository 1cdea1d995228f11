package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.QueueManagerDelegate;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.client.persistence.tracking.LoadTraceFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.LoaderQueue;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;
import com.alvilin.utility.spring.TransactionType;

import org.springframework.transaction.annotation.Propagation;

/**
 * The load queue (loads waiting for their next step) and the error queue (failed loads): browse
 * them a page at a time, look at a message, delete failed loads or put them back on the load queue.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.tracking.QueueManagerBean")
public class QueueManagerCore implements QueueManagerDelegate
{
    /** The status of a deleted load: its validation or its load failed, as the trace says. */
    private static final int DELETED = -1;

    private final LoaderQueue loadQueue = new LoaderQueue(LoaderQueue.LOAD_QUEUE);
    private final LoaderQueue errorQueue = new LoaderQueue(LoaderQueue.ERROR_QUEUE);

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public void queueForProcessing(LoaderStrategy strategy) throws AlraNoException
    {
        loadQueue.queue(strategy);
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public PageOfResults browseQueue(int start, int count) throws AlraNoException
    {
        return loadQueue.browse(start, count);
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public PageOfResults browseErrorQueue(int start, int count) throws AlraNoException
    {
        return errorQueue.browse(start, count);
    }

    /** The message of the id on the load queue, else on the error queue; null when neither has it. */
    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public QueuedMessageWithData browseMessage(String messageId) throws AlraNoException
    {
        QueuedMessageWithData message = loadQueue.browseMessage(messageId);
        return message != null ? message : errorQueue.browseMessage(messageId);
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public int removeMessages(String[] messageIds) throws AlraNoException
    {
        return errorQueue.take(messageIds, new TraceStep(DELETED, "TIME_DELETED", false));
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public int removeAllMessages() throws AlraNoException
    {
        return errorQueue.take(null, new TraceStep(DELETED, "TIME_DELETED", false));
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public int requeueMessages(String[] messageIds) throws AlraNoException
    {
        return errorQueue.take(messageIds, new TraceStep(LoadTrace.REQUEUED_STATUS, "TIME_REQUEUED", true));
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public int requeueAllMessages() throws AlraNoException
    {
        return errorQueue.take(null, new TraceStep(LoadTrace.REQUEUED_STATUS, "TIME_REQUEUED", true));
    }

    /** Traces each load taken off the error queue and, when requeued, puts it on the load queue. */
    private class TraceStep implements LoaderQueue.StrategyHandler
    {
        private final int status;
        private final String timeColumn;
        private final boolean requeue;

        TraceStep(int status, String timeColumn, boolean requeue)
        {
            this.status = status;
            this.timeColumn = timeColumn;
            this.requeue = requeue;
        }

        public void handle(LoaderStrategy strategy) throws AlraNoException
        {
            String synchronizationId = LoaderQueueListener.getSynchronizationId(strategy);
            int newStatus = status;
            if (status == DELETED) {
                LoadTrace trace = LoadTraceFactory.getInstance().findBySynchronizationEuid(synchronizationId);
                newStatus = trace != null && trace.getStatus() == LoadTrace.VALIDATION_FAILED_STATUS
                    ? LoadTrace.VALIDATION_FAILED_RECORD_DELETED_STATUS : LoadTrace.LOAD_FAILED_RECORD_DELETED_STATUS;
            }
            LoadTraceFactory.getInstance().step(synchronizationId, newStatus, timeColumn);
            if (requeue) {
                loadQueue.queue(strategy);
            }
        }
    }
}
