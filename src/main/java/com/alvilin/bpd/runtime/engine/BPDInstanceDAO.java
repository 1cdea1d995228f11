/*
 * Stores each process instance as a persisted BPDInstance whose execution context travels as
 * Java-serialized bytes. Creating, saving, failing, suspending and resuming all rebuild the row
 * from the context through write, so the row's status, name, due date and snapshot follow the
 * context. Reads deserialize a fresh context each time. Saving also schedules one recheck
 * notification for the durable message events gathered during the run.
 */
package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.message.BPDDurableMessageRecheck;
import com.alvilin.bpd.runtime.engine.message.WaitingEvent;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashSet;

/**
 * Keeps process instances in LSW_BPD_INSTANCE: the row carries the instance's status, name and
 * dates, the snapshot its context runs in, and its whole execution context serialized in
 * EXECUTION_CONTEXT. A context is read from its row each time it is asked for; nothing is cached.
 */
public class BPDInstanceDAO
{
    /**
     * These status codes are written both to the row and into the serialized context.
     */
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_SUSPENDED = 6;

    /** The first row of a new instance, with its execution context as it stands. */
    public static BPDInstance createBPDInstance(BigDecimal id, BPDExecutionContext context, Reference<POType.BPD> bpdRef,
                                                VersioningContext rootVersioningContext) throws AlraNoException
    {
        // write sets the snapshot id and tip again from the context's own root versioning context,
        // so those values end up taken from the context.
        BPDInstance instance = BPDInstanceFactory.getInstance().create();
        instance.setId(ID.get(POType.BPDInstance, id));
        instance.setBpdRef(bpdRef);
        instance.setSnapshotId(rootVersioningContext.getSnapshotId());
        instance.setTip(rootVersioningContext.isTip());
        instance.setCreateDatetime(context.getCreateDateTime());
        write(instance, context);
        return instance;
    }

    /** Writes the context into its instance's row. */
    public static void save(BPDExecutionContext context) throws AlraNoException
    {
        // The row must already exist, as created by createBPDInstance; save never inserts one.
        BPDInstance instance = loadBPDInstance(context.getInstanceId());
        if (instance == null)
            throw new AlraNoException("No process instance " + context.getInstanceId().getData());
        write(instance, context);
        // durable message events that began to wait in this run look again for messages that came meanwhile
        if (!context.getMessageRechecks().isEmpty())
        {
            // The set is copied before clear, so the scheduled notification keeps its events, and
            // clearing keeps a later save of the same context from scheduling them again.
            BPDSchedulerHelper.scheduleNotification(context.getInstanceId(),
                new BPDDurableMessageRecheck(new HashSet<WaitingEvent>(context.getMessageRechecks())));
            context.getMessageRechecks().clear();
        }
    }

    private static void write(BPDInstance instance, BPDExecutionContext context) throws AlraNoException
    {
        instance.setSnapshotId(context.getRootVersioningContext().getSnapshotId());
        instance.setTip(context.getRootVersioningContext().isTip());
        instance.setExecutionStatus(Integer.valueOf(context.getExecutionStatus()));
        instance.setInstanceName(context.getInstanceName());
        instance.setDueDate(context.getDueDate());
        instance.setLastModified(new Timestamp(System.currentTimeMillis()));
        // The whole context is serialized on every write, tree and net states included.
        instance.setExecutionContextData(serialize(context));
        BPDInstanceFactory.getInstance().save(instance);
    }

    public static BPDInstance loadBPDInstance(BPDInstanceId instanceId) throws AlraNoException
    {
        // Callers treat a null result as a missing instance, as save and saveException do.
        return BPDInstanceFactory.getInstance().findQuietlyByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData()));
    }

    public static BPDInstance loadBPDInstance(ID<POType.BPDInstance> instanceId) throws AlraNoException
    {
        return loadBPDInstance(new BPDInstanceId(instanceId));
    }

    /** The execution context saved in the instance's row. */
    public static BPDExecutionContext getBPDExecutionContext(BPDInstance instance) throws AlraNoException
    {
        byte[] data = instance.getExecutionContextData();
        if (data == null)
            throw new AlraNoException("Process instance " + ID.getBigDecimal(instance.getBpdInstanceId()) + " has no saved state");
        try
        {
            // The stream is closed in finally even when readObject throws; IO and class-not-found
            // failures are both rethrown as AlraNoException.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try
            {
                return (BPDExecutionContext) in.readObject();
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        catch (ClassNotFoundException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /** Nothing is cached between reads, so the row just loaded is already current. */
    public static void updateInstanceCacheIfNecessary(BPDInstance instance)
    {
    }

    /** The snapshot the instance runs from. */
    public static VersioningContext getVersioningContext(BigDecimal instanceId) throws AlraNoException
    {
        // Unlike loadBPDInstance, this uses findByPrimaryKey rather than the quiet lookup.
        BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId));
        return VersioningContext.forRuntime(instance.getSnapshotId(), instance.getTip());
    }

    /** The instance failed with e: its row records the error, and its status becomes failed. */
    public static void saveException(BPDInstanceId instanceId, Throwable e) throws AlraNoException
    {
        BPDInstance instance = loadBPDInstance(instanceId);
        // An instance with no row is skipped silently and nothing is recorded.
        if (instance == null)
            return;
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        // Falls back to toString when the exception has no message, so the error column names at
        // least the exception class.
        instance.setError(e.getMessage() == null ? e.toString() : e.getMessage());
        instance.setErrorStackTrace(trace.toString());
        instance.setExecutionStatus(Integer.valueOf(STATUS_FAILED));
        // The status is also set inside the saved context so the row and the context agree; a
        // failure to deserialize throws before the row is saved.
        if (instance.getExecutionContextData() != null)
        {
            BPDExecutionContext context = getBPDExecutionContext(instance);
            context.setExecutionStatus(STATUS_FAILED);
            instance.setExecutionContextData(serialize(context));
        }
        instance.setLastModified(new Timestamp(System.currentTimeMillis()));
        BPDInstanceFactory.getInstance().save(instance);
    }

    public static void suspendInstance(BPDInstanceId instanceId) throws AlraNoException
    {
        changeStatus(instanceId, STATUS_SUSPENDED);
    }

    public static void resumeInstance(BPDInstanceId instanceId) throws AlraNoException
    {
        // Sets the status to 1, overwriting the suspended value.
        changeStatus(instanceId, 1);
    }

    private static void changeStatus(BPDInstanceId instanceId, int status) throws AlraNoException
    {
        BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData()));
        // Throws when the row has no saved context. write then copies the context's new status
        // into the row.
        BPDExecutionContext context = getBPDExecutionContext(instance);
        context.setExecutionStatus(status);
        write(instance, context);
    }

    public static void delete(BPDInstanceId instanceId) throws AlraNoException
    {
        BPDInstanceFactory.getInstance().remove(ID.get(POType.BPDInstance, instanceId.getData()));
    }

    private static byte[] serialize(BPDExecutionContext context) throws AlraNoException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // close flushes the object stream's buffer; without it, toByteArray could miss the
            // last written bytes.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(context);
            out.close();
            return bytes.toByteArray();
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
