/*
 * Handles a scheduler message for this server by rebuilding the command and its target instance
 * from the JMS message. It drops the message when the target is another instance, and otherwise
 * pauses or resumes the Scheduler passed to the constructor. JMS read errors are rethrown as
 * AlraNoException.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreMessageBean;
import com.alvilin.server.delegate.common.AbstractMessageListenerDelegate;
import com.alvilin.server.scheduler.Scheduler;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;

/**
 * The core of SchedulerMessageListener: pauses or resumes this server's scheduler when a scheduler
 * message names it or all schedulers.
 */
@CoreMessageBean(ejbImplClassName="com.alvilin.server.ejb.eventmgr.SchedulerMessageListener")
public class SchedulerCore implements AbstractMessageListenerDelegate
{
    private static final Logger logCat = Logger.getLogger(SchedulerCore.class);

    private final Scheduler scheduler;

    public SchedulerCore(Scheduler scheduler)
    {
        this.scheduler = scheduler;
    }

    public void onMessage(Message message) throws AlraNoException
    {
        try {
            // The text must be a SchedulerCommand name; any other text makes valueOf throw
            // IllegalArgumentException, which the JMSException catch does not cover.
            SchedulerMessage msg = SchedulerMessage.fromMessageText(((TextMessage) message).getText(),
                message.getIntProperty("DestinationEventMgr"));
            if (logCat.isDebugEnabled()) {
                logCat.debug("Received " + msg.toMessageText() + " (" + msg.getTargetEmInstanceId() + ")");
            }
            // A target of -1 reaches every instance; for example, target 3 on instance 5 returns
            // here, while target 5 or -1 goes on.
            if (msg.getTargetEmInstanceId() != -1 && msg.getTargetEmInstanceId() != scheduler.getInstanceId()) {
                return;
            }
            switch (msg.getCommand()) {
                case PAUSE:
                    scheduler.pause();
                    break;
                case RESUME:
                    scheduler.resume();
                    break;
            }
        }
        catch (JMSException e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
