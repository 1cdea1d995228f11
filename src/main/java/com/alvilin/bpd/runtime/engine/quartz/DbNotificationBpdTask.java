/*
 * Delivers one stored notification to its process instance through AbstractBpdTask's hooks.
 * parseArguments turns the "instanceId notificationId" string into Arguments. doBeforeLock drops a
 * notification that is already gone or no longer needed. doWithLock reads it again, applies it to
 * a new engine over the instance's execution context, saves the context, and only then deletes the
 * row. The two hooks share only the arguments, so the notification is deserialized in each.
 */
package com.alvilin.bpd.runtime.engine.quartz;

import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationDAO;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

/**
 * The scheduled task that delivers a stored notification (LSW_BPD_NOTIFICATION) to its process
 * instance: the instance's engine takes it under the instance's lock, the instance is saved, and
 * the notification is deleted.
 */
public class DbNotificationBpdTask extends AbstractBpdTask
{
    @Override
    protected AbstractBpdTask.Arguments parseArguments(String arguments) throws AlraNoException
    {
        return Arguments.fromString(arguments);
    }

    @Override
    protected boolean doBeforeLock(BigDecimal bpdInstanceId, AbstractBpdTask.Arguments args) throws Exception
    {
        ID<POType.BPDNotification> id = ((Arguments) args).getNotificationPOId();
        BPDNotification notification = BPDNotificationDAO.getNotification(id);
        if (notification == null)
            return false;
        // A notification with nothing left to do is deleted here so it is not delivered later, and
        // false skips the locked step.
        if (!notification.applyBeforeInstanceLock(bpdInstanceId))
        {
            BPDNotificationDAO.deleteNotification(id);
            return false;
        }
        return true;
    }

    @Override
    protected void doWithLock(BPDInstance instance, AbstractBpdTask.Arguments args) throws Exception
    {
        ID<POType.BPDNotification> id = ((Arguments) args).getNotificationPOId();
        // Null here means the row was deleted after doBeforeLock ran, so the instance is left
        // untouched.
        BPDNotification notification = BPDNotificationDAO.getNotification(id);
        if (notification == null)
            return;
        BPDExecutionContext context = BPDInstanceDAO.getBPDExecutionContext(instance);
        try
        {
            notification.applyToEngine(instance, new BPDEngine(context));
            // Reached only if applyToEngine returns normally; an exception skips both the save and
            // the delete, which leaves the row stored.
            BPDInstanceDAO.save(context);
        }
        finally
        {
            // The context is disposed on every path, whether or not the save happened.
            context.dispose();
        }
        // Deleting after the save means a failure earlier in the method never loses the
        // notification.
        BPDNotificationDAO.deleteNotification(id);
    }

    /** The instance and the stored notification, written as "instanceId notificationId". */
    public static class Arguments extends AbstractBpdTask.Arguments
    {
        private final BigDecimal notificationId;

        public Arguments(BigDecimal bpdInstanceId, BigDecimal notificationId)
        {
            super(bpdInstanceId);
            this.notificationId = notificationId;
        }

        public static Arguments fromString(String arguments) throws AlraNoException
        {
            // For example, " 101 7 " trims and splits into ["101", "7"]. "101  7" splits into
            // three parts because of the empty middle part and is rejected, and null gives zero
            // parts.
            String[] parts = arguments == null ? new String[0] : arguments.trim().split(" ");
            if (parts.length != 2)
                throw new AlraNoException("Bad notification task arguments: " + arguments);
            // A part that is not numeric makes the BigDecimal constructor throw
            // NumberFormatException, which is not wrapped.
            return new Arguments(new BigDecimal(parts[0]), new BigDecimal(parts[1]));
        }

        public ID<POType.BPDNotification> getNotificationPOId()
        {
            return ID.get(POType.BPDNotification, notificationId);
        }

        public String toString()
        {
            // Gives the form fromString parses; instance 101 and notification 7 give "101 7".
            return bpdInstanceId + " " + notificationId;
        }
    }
}
