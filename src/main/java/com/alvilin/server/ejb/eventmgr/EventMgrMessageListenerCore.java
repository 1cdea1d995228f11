/*
 * Takes an event message off the event manager's queue and turns its XML text into a scheduling
 * reason and a queue name through XMLEventMessageConverter. It hands both to UCASchedulerHelper to
 * schedule the UCAs. Read and parse failures are rethrown as AlraNoException.
 */
package com.alvilin.server.ejb.eventmgr;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreMessageBean;
import com.alvilin.server.delegate.common.AbstractMessageListenerDelegate;
import com.alvilin.server.eventmgr.UCASchedulerHelper;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;

/**
 * The core of EventMgrMessageListener: an event message on the event manager's queue (the XML that
 * XMLEventMessageConverter reads) schedules a run of each UCA it reaches.
 */
@CoreMessageBean(ejbImplClassName = "com.alvilin.server.ejb.eventmgr.EventMgrMessageListener")
public class EventMgrMessageListenerCore implements AbstractMessageListenerDelegate
{
    private static final Logger logCat = Logger.getLogger(EventMgrMessageListenerCore.class);

    public void onMessage(Message message) throws AlraNoException
    {
        try
        {
            String xml = ((TextMessage) message).getText();
            if (logCat.isDebugEnabled())
            {
                logCat.debug("Received event message " + xml);
            }
            // The pair holds the reason the event gives and the name in its queue attribute, which
            // is null when the message names none.
            Pair<MessageReason, String> messageQueuePair = XMLEventMessageConverter.convertFromXML(xml);
            UCASchedulerHelper.scheduleMessageUCA(messageQueuePair.getFirst(), messageQueuePair.getSecond());
        }
        catch (JMSException e)
        {
            // Both catches wrap the cause, so the listener throws only the one declared exception
            // type.
            throw AlraNoException.asAlraNoException(e);
        }
        catch (JDOMException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
