/*
 * Receives JMS messages as a message-driven bean and hands each one, through
 * EjbServerUtils.handleEjbCall, to the EventMgrMessageListenerCore resolved from the Registry.
 * When handling ends in AlraNoException, the error is logged and the container transaction is
 * marked rollback-only instead of the exception being rethrown.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.delegate.common.AbstractMessageListenerDelegate;
import com.alvilin.server.ejb.EjbServerUtils;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.log4j.Logger;

public class EventMgrMessageListener implements MessageDrivenBean, MessageListener {
    protected static final Logger logger = Logger.getLogger(EventMgrMessageListener.class);
    /**
     * Set by the container before onMessage; used both by handleEjbCall and to mark rollback.
     */
    protected MessageDrivenContext messageContext = null;

    public void setMessageDrivenContext(MessageDrivenContext messageContext) throws EJBException {
        this.messageContext = messageContext;
    }

    public void ejbCreate() throws EJBException {
        logger.debug("Creating EventMgrMessageListener");
    }

    public void ejbRemove() throws EJBException {
        logger.debug("Removing EventMgrMessageListener");
    }

    public void onMessage(final Message message) {
        try {
            EjbServerUtils.handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {
                    (Registry.getInstance().getEjbCore(
                            EventMgrMessageListenerCore.class, AbstractMessageListenerDelegate.class))
                            .onMessage(message);
                    return null;
                }
            }, logger, messageContext);
        }
        catch (AlraNoException e){

            logger.error("Failed to handle JMS message",e);
            // Marking rollback instead of throwing keeps within onMessage's signature, which
            // allows no checked exceptions.
            messageContext.setRollbackOnly();
        }
    }
}
