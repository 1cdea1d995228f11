/*
 * Stores, reads and deletes notifications as Java-serialized bytes in BPDNotificationPO rows
 * linked to a process instance. createNotificationPO serializes the notification and saves its row
 * in a transaction of its own, then returns the row id. DbNotificationBpdTask later passes that id
 * to getNotification, which deserializes it, and to deleteNotification. A missing row reads as
 * null, meaning the notification was already delivered.
 */
package com.alvilin.bpd.runtime.engine.notification;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.persistence.BPDNotificationPO;
import com.alvilin.client.persistence.BPDNotificationPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;

/**
 * The notifications waiting for their process instances (LSW_BPD_NOTIFICATION), each serialized
 * in its row until the scheduler delivers it.
 */
public class BPDNotificationDAO
{
    public static ID<POType.BPDNotification> createNotificationPO(BPDInstanceId instanceId, BPDNotification notification)
        throws AlraNoException
    {
        BPDNotificationPO po = BPDNotificationPOFactory.getInstance().create();
        // The row refers to the instance through an ID built from the BPDInstanceId's raw data.
        po.setBpdInstanceId(ID.get(POType.BPDInstance, instanceId.getData()));
        po.setCreateDatetime(new Timestamp(System.currentTimeMillis()));
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(notification);
            // Closing flushes the ObjectOutputStream, so toByteArray sees the complete stream.
            out.close();
            po.setData(bytes.toByteArray());
        }
        catch (IOException e)
        {
            // On a serialization failure the row is never saved.
            throw AlraNoException.asAlraNoException(e);
        }
        // Committed on its own, as the task that delivers it is, so the scheduler never runs
        // that task before the notification can be read.
        ProgrammaticTransactionSupport.get().execute(Propagation.REQUIRES_NEW, new AlraNoCallable<Void, AlraNoException>() {
            public Void call() throws AlraNoException
            {
                // Because the save runs with REQUIRES_NEW, the row stays stored even if the
                // caller's own transaction later rolls back.
                BPDNotificationPOFactory.getInstance().save(po);
                return null;
            }
        });
        // DbNotificationBpdTask.Arguments carries this id as the notification part of its
        // "instanceId notificationId" string.
        return po.getId();
    }

    /** The instance's waiting notifications, oldest first. */
    public static BPDNotificationPO[] getNotificationPOs(ID<POType.BPDInstance> instanceId) throws AlraNoException
    {
        List<BPDNotificationPO> pos = BPDNotificationPOFactory.getInstance().findByBpdInstance(instanceId);
        return pos.toArray(new BPDNotificationPO[pos.size()]);
    }

    /** The stored notification, or null when it was delivered already. */
    public static BPDNotification getNotification(ID<POType.BPDNotification> id) throws AlraNoException
    {
        // The quiet lookup returns null for a missing row instead of failing; both task hooks
        // depend on that null.
        BPDNotificationPO po = BPDNotificationPOFactory.getInstance().findQuietlyByPrimaryKey(id);
        if (po == null)
            return null;
        try
        {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(po.getData()));
            try
            {
                return (BPDNotification) in.readObject();
            }
            finally
            {
                // Closed in finally, even when readObject throws.
                in.close();
            }
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        catch (ClassNotFoundException e)
        {
            // A class that cannot be found at deserialization surfaces as an AlraNoException, the
            // same as an I/O failure.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    public static void deleteNotification(ID<POType.BPDNotification> id) throws AlraNoException
    {
        BPDNotificationPOFactory.getInstance().remove(id);
    }
}
