/*
 * Unwraps each JMS ObjectMessage into a RepresentationManagerMessage and dispatches on its action.
 * The one action handled calls processPendingActions with the message's synchronization id,
 * through a delegate made fresh for that message.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.RepresentationManagerServicesDelegateFactory;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;

/**
 * Message-driven bean of jms/RepresentationManagerQueue: after a definition load, runs the
 * representation manager's pending actions (RepresentationManagerMessage).
 */
public class RepresentationManagerListener implements MessageDrivenBean, MessageListener
{
    private static final Logger log = Logger.getLogger(RepresentationManagerListener.class);

    public void setMessageDrivenContext(MessageDrivenContext context) throws EJBException
    {
    }

    public void ejbCreate()
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void onMessage(Message message)
    {
        // A message that is not an ObjectMessage, or whose object is not a
        // RepresentationManagerMessage, fails its cast inside this try. Like any other failure, it
        // is caught and logged.
        try {
            RepresentationManagerMessage request = (RepresentationManagerMessage) ((ObjectMessage) message).getObject();
            if (request.getAction() == RepresentationManagerMessage.Action.ProcessPendingActions) {
                RepresentationManagerServicesDelegateFactory.getInstance().newInstance().processPendingActions(request.getSynchronizationId());
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so onMessage returns normally even when
            // processing fails.
            log.error("The representation manager's pending actions failed", e);
        }
    }
}
