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

/**
 * Message-driven bean that hands each incoming message to the AbstractMessageListenerDelegate
 * registered for SchedulerCore.
 */
public class SchedulerMessageListener implements MessageDrivenBean, MessageListener
{
  protected static final Logger logger = Logger.getLogger(SchedulerMessageListener.class);

  protected MessageDrivenContext messageContext = null;

  /**
   * No arg constructor required by EJB specification.
   */
  public SchedulerMessageListener()
  {
  }

  /**
   * @see javax.ejb.MessageDrivenBean#setMessageDrivenContext(MessageDrivenContext)
   */
  public void setMessageDrivenContext(MessageDrivenContext messageContext) throws EJBException
  {
    // Kept so onMessage can mark the transaction for rollback; the container sets it before any
    // message is delivered.
    this.messageContext = messageContext;
  }

  public void ejbCreate() throws EJBException
  {
    logger.debug("Creating SchedulerMessageListener");
  }

  public void ejbRemove() throws EJBException
  {
    logger.debug("Removing SchedulerMessageListener");
  }

  /**
   * Given a message, try to notify the appropriate delegate by executing the appropriate callback method.
   * @param message topic message.
   */
  public void onMessage(final Message message)
  {
    // A AlraNoException is logged and the container transaction marked rollback-only, rather
    // than being thrown out of onMessage.
    try {
      EjbServerUtils.handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          (Registry.getInstance().getEjbCore(
            SchedulerCore.class, AbstractMessageListenerDelegate.class))
            .onMessage(message);
          return null;
        }
      }, logger, messageContext);
    } catch (AlraNoException e) {
      logger.error("Failed to handle JMS message", e);
      messageContext.setRollbackOnly();
    }
  }
}
