/*
 * Moves tracked records from the JMS transfer queue into the performance server's data load, and
 * keeps those that fail in the LSW_DATA_TRANSFER_ERROR table. transferData drains the queue first
 * and turns each record into tracking data for this process server's system. It then loads each
 * one through APIServicesCore with error queueing off. A failed or throwing load is serialized
 * into the table with its reason. getErrors pages that table, and takeErrors deletes rows,
 * optionally first putting each row's record back on the transfer queue so a later transferData
 * loads it again.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.Record;
import com.alvilin.api.tracking.data.SystemData;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.data.Value;
import com.alvilin.client.delegate.DataTransferDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.DataTransferErrors;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.queue.RecordQueue;
import com.alvilin.server.queue.TransferQueue;
import com.alvilin.utility.spring.TransactionType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * Moves the tracked records that process instances queue (TransferQueue) to the performance
 * server: each record is loaded as tracking data of this process server's system
 * (common/processServerId); a record that does not load is kept as a data transfer error
 * (LSW_DATA_TRANSFER_ERROR) with its reason, to be deleted or queued again; the load error queue
 * does not keep it as well, so it loads once.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.tracking.DataTransferBean")
public class DataTransferCore implements DataTransferDelegate
{
    private static final Logger log = Logger.getLogger(DataTransferCore.class);

    /** Takes every record off the transfer queue and loads it; false as none is left then. */
    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public boolean transferData() throws AlraNoException
    {
        // All records are taken off the queue before any is loaded, so each load runs on its own
        // and one failure does not stop the rest.
        List<TrackedValuesRecord> records = new TransferQueueReader().takeAll();
        for (TrackedValuesRecord record : records) {
            // Stays null only when the load succeeded; any other value marks the record as an
            // error.
            String reason;
            try {
                // False keeps LoadRunner from also queueing the failure on the load error queue.
                LoadResult result = APIServicesCore.loadTrackingData(toTrackingData(record), false);
                // A failure becomes the message key followed by its arguments, so key K with
                // arguments a and b gives "K [a, b]".
                reason = result.isOK() ? null : result.getMessageKey() + " " + Arrays.toString(result.getArgs());
            } catch (Exception e) {
                log.warn("Cannot transfer " + record, e);
                // Thrown failures, runtime ones included, are kept too, as the exception's class
                // and message.
                reason = e.toString();
            }
            if (reason != null) {
                try {
                    // If the row cannot be written, the failure is logged with its reason and the
                    // loop goes on with the next record.
                    addError(record, reason);
                } catch (Exception e) {
                    log.error("Cannot keep " + record + " as a transfer error: " + reason, e);
                }
            }
        }
        return false;
    }

    /** Takes the records off the transfer queue. */
    private static class TransferQueueReader extends RecordQueue
    {
        /**
         * Walks the transfer queue with processAllErrorMessages, collecting each tracked record in
         * the order it is given.
         */
        List<TrackedValuesRecord> takeAll() throws AlraNoException
        {
            final List<TrackedValuesRecord> records = new ArrayList<TrackedValuesRecord>();
            processAllErrorMessages(new MessageProcessor() {
                public boolean processMessage(Message message) throws JMSException
                {
                    Object object = getQueuedMessage(message);
                    // Only tracked records are collected; anything else is logged and the
                    // processor returns false for it.
                    if (object instanceof TrackedValuesRecord) {
                        records.add((TrackedValuesRecord) object);
                        return true;
                    }
                    log.error("Not a tracked record on the transfer queue: " + object);
                    return false;
                }
            }, TransferQueue.CONNECTION_FACTORY, TransferQueue.TRANSFER_QUEUE);
            return records;
        }

        @Override
        protected Object getQueuedMessage(Message message) throws JMSException
        {
            // Treats each message as an ObjectMessage; another message type would fail the cast.
            return ((ObjectMessage) message).getObject();
        }
    }

    private static TrackingData toTrackingData(TrackedValuesRecord trackedValues)
    {
        Record record = new Record();
        // a process instance's record (BPDEngine.resume) names no group: it is the instance's record
        // in the group of its BPD (the BPD's GUID), at no point, at the time the instance ended
        boolean instance = trackedValues.getGroupExternalUniqueId() == null;
        // An instance's record takes its snapshot from the starting process context, and a point's
        // record from its group's context.
        VersioningContext groupContext = instance ? trackedValues.getStartingProcessContext() : trackedValues.getGroupVersioningContext();
        record.setSnapshotId(ID.toExternalString(VersioningContext.toSnapshot(groupContext).getSnapshotId()));
        record.setGroupEuid(instance ? trackedValues.getStartingProcessGuid() : trackedValues.getGroupExternalUniqueId());
        record.setPointEuid(trackedValues.getPointExternalUniqueId());
        record.setTaskId(trackedValues.getTaskId());
        // A record with no functional task id sends null.
        record.setFunctionalTaskId(trackedValues.getFunctionalTaskId() == null ? null : trackedValues.getFunctionalTaskId().toString());
        record.setTimeStamp(instance ? trackedValues.getEndTime() : trackedValues.getWhen());
        for (TrackedValuesRecord.TrackedValue trackedValue : trackedValues.getValues()) {
            Value value = new Value();
            value.setEuid(trackedValue.getExternalUniqueId());
            value.setValue(trackedValue.getValue());
            record.addValue(value);
        }
        SystemData system = new SystemData();
        // The system is named by this server's process server id from configuration, so every
        // transferred record loads under that one system.
        system.setName(TWConfiguration.getInstance().getCommon().getProcessServerId().getName());
        system.addRecord(record);
        TrackingData data = new TrackingData();
        // A fresh id is made for each record, and LoadRunner traces each record's load under it.
        data.setSynchronizationId("transfer." + System.nanoTime());
        data.addSystemData(system);
        return data;
    }

    private static SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    private static void addError(TrackedValuesRecord record, String reason) throws AlraNoException
    {
        try {
            // Java serialization keeps the whole record so takeErrors can rebuild and queue it
            // again; DESCRIPTION keeps its readable form for listing.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(record);
            out.close();
            // The key comes from the table's PK generator and the time from the database clock.
            jdbc().update("insert into LSW_DATA_TRANSFER_ERROR (ERROR_ID, RECORD, DESCRIPTION, REASON, ERROR_TIME) values (?, ?, ?, ?, current_timestamp)",
                PKGeneratorSingleton.getInstance().getNextPK("LSW_DATA_TRANSFER_ERROR"), bytes.toByteArray(), record.toString(), reason);
        } catch (IOException e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /** The errors from index startIndex up to (not including) endIndex, oldest first. */
    static DataTransferErrors getErrors(int startIndex, int endIndex)
    {
        DataTransferErrors errors = new DataTransferErrors();
        // The total is counted apart from the page so a caller can page through all errors.
        errors.setTotalCount(jdbc().queryForInt("select count(*) from LSW_DATA_TRANSFER_ERROR"));
        // The page is read with LIMIT and OFFSET in ERROR_ID order. startIndex 20 and endIndex 30
        // give limit 10 and offset 20, which is the 21st to 30th errors. An endIndex at or below
        // startIndex gives limit 0 and an empty page.
        errors.getErrors().addAll(jdbc().query("select * from LSW_DATA_TRANSFER_ERROR order by ERROR_ID limit ? offset ?",
            new ParameterizedRowMapper<DataTransferErrors.DataTransferError>() {
                public DataTransferErrors.DataTransferError mapRow(ResultSet rs, int rowNum) throws SQLException
                {
                    // The error id goes out as a string, the form takeErrors parses back.
                    return new DataTransferErrors.DataTransferError(rs.getBigDecimal("ERROR_ID").toString(), rs.getString("DESCRIPTION"),
                        rs.getString("REASON"), rs.getTimestamp("ERROR_TIME"));
                }
            }, Math.max(0, endIndex - startIndex), startIndex));
        return errors;
    }

    /** Deletes the errors of the ids (all of them when ids is null); with requeue their records go back on the transfer queue. */
    static int takeErrors(List ids, boolean requeue) throws AlraNoException
    {
        List<BigDecimal> errorIds = new ArrayList<BigDecimal>();
        // A null list means every error; all ids are read before any row is deleted.
        if (ids == null) {
            errorIds.addAll(jdbc().query("select ERROR_ID from LSW_DATA_TRANSFER_ERROR", new ParameterizedRowMapper<BigDecimal>() {
                public BigDecimal mapRow(ResultSet rs, int rowNum) throws SQLException
                {
                    return rs.getBigDecimal(1);
                }
            }));
        } else {
            for (Object id : ids) {
                // Ids of any type are parsed from their string form; a non-numeric one throws
                // NumberFormatException before any row is touched.
                errorIds.add(new BigDecimal(id.toString()));
            }
        }
        int count = 0;
        for (BigDecimal errorId : errorIds) {
            if (requeue) {
                List<byte[]> records = jdbc().query("select RECORD from LSW_DATA_TRANSFER_ERROR where ERROR_ID = ?", new ParameterizedRowMapper<byte[]>() {
                    public byte[] mapRow(ResultSet rs, int rowNum) throws SQLException
                    {
                        return rs.getBytes(1);
                    }
                }, errorId);
                // A row already gone is skipped: it is neither queued nor counted.
                if (records.isEmpty()) {
                    continue;
                }
                try {
                    // Rebuilds the record that addError serialized and queues it before its row is
                    // deleted. An error that fails here stays in the table, while errors handled
                    // earlier in the loop are already deleted.
                    TrackedValuesRecord record = (TrackedValuesRecord) new ObjectInputStream(new ByteArrayInputStream(records.get(0))).readObject();
                    new TransferQueue().queueForTransfer(record, 0);
                } catch (IOException e) {
                    throw AlraNoException.asAlraNoException(e);
                } catch (ClassNotFoundException e) {
                    throw AlraNoException.asAlraNoException(e);
                }
            }
            // The count adds the rows actually deleted, so an id with no row adds nothing.
            count += jdbc().update("delete from LSW_DATA_TRANSFER_ERROR where ERROR_ID = ?", errorId);
        }
        return count;
    }
}
