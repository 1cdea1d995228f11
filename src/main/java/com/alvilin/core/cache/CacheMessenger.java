package com.alvilin.core.cache;

import com.alvilin.client.event.DistributedEvent;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JmsAuthConfig;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.TXCommand;
import com.alvilin.utility.CipherHelper;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Class for sending messages through the JMS server.<br><br>
 * If the jndi exception during getting the initial context occurs, set the -Djms.init=false JVM argument.
 *
 */
public class CacheMessenger
{
  private final static Logger logCat = Logger.getLogger(CacheMessenger.class);

  // Instantiate parent manager for dispatching received message
  private CacheManagerInterface manager = null;

  // Initial context for Topic Connections
  private InitialContext ctx = null;

  // Initialization of this Messenger succeed or fail
  private boolean initSuccess = false;


  /**
   * Constructor, set the parent manager for this instance of CacheMessenger.
   *
   * @param manager the parent CacheManagerInterface
   */
  public CacheMessenger(CacheManagerInterface manager)
  {
    // The constructor calls init() unless jms.init is false. A failure there is only
    // logged and is retried on later sends.
    if (logCat.isDebugEnabled())
    {
      logCat.debug("CacheMessenger(" + manager + ") hashCode " + this.hashCode());
    }
    // Set the parent manager
    this.manager = manager;
    // Init this Messenger
    initIfNecessary();
  }


  /**
   * Get the parent CacheManagerInterface.
   *
   * @return the parent manager
   */
  public CacheManagerInterface getManager()
  {
    return manager;
  }


  /**
   * Init this instance of CacheMessenger, try to get the Initial Context of JNDI.
   *
   * @return flag for initialization success or fail
   */
  private synchronized boolean init()
  {
    if (logCat.isDebugEnabled())
    {
      logCat.debug("init()");
    }

    try
    {
      // Only the JNDI context is created here. The connection factory and topic are looked up on
      // every send, so a wrong JNDI name shows up there instead.
      ctx = getInitialContext();
      initSuccess = true;
    }
    catch (Exception e)
    {
      // Configuration is read again only to name the factory and topic in the error message. If
      // that read fails, the message carries nulls.
      String jndConnectionFactory = null;
      String jndiTopicName = null;

      try
      {
        jndConnectionFactory = TWConfiguration.getInstance().getCommon().getCache().getJndiConnectionFactory();
        jndiTopicName = TWConfiguration.getInstance().getCommon().getCache().getJndiTopicName();
      } 
      catch (Exception e2) {
          logCat.error(Messages.getMessage("core.cache.exceptionGettingJndi"), e2);           
      }
      logCat.error(Messages.getMessage("core.cache.systemNotRunning", new Object[] { jndConnectionFactory, jndiTopicName, e.getMessage() }), e);

      initSuccess = false;
    }
    return initSuccess;
  }


  /**
   * If this instance of CacheMessenger has been successfully initialized, the method will return true without doing anything;
   * otherwise, it will try to initialize itself and return the success state of the initialization.<br><br>
   *
   * The init() method will be called if the JMS initialization is enabled, which is determined by a system property: jms.init
   *
   * @return true if re-init successes
   */
  private synchronized boolean initIfNecessary()
  {
    // jms.init=false turns off all later sends, even after a successful init. The property is read
    // on every call.
    String jms = System.getProperty("jms.init");
    if (jms != null && "false".equalsIgnoreCase(jms.trim()))
    {
      return false;
    }
    // A working context is reused. A failed init is tried again on each send until it succeeds.
    return initSuccess ? true : init();
  }


  /**
   * Helper method to get the initial context for JNDI
   *
   * @return the initial context
   * @throws NamingException
   */
  private InitialContext getInitialContext() throws NamingException
  {
    Hashtable params = new Hashtable(11);
    String initialContextFactory = TWConfiguration.getInstance().getServer().getCache().getInitialContextFactory();
    params.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
    String providerUrl = TWConfiguration.getInstance().getServer().getCache().getProviderUrl();
    params.put(Context.PROVIDER_URL, providerUrl);
    return new InitialContext(params);
  }


  /**
   * Send a regular cache message through the JMS server
   *
   * @param message the text message
   */
  public void sendCacheMessage(final String message) {
      // When events must not go out yet, the message is queued. sendQueuedCacheMessages publishes
      // it later.
      if (DistributedEvent.shouldSendEvents()) {
          try {
              // Failures of the transaction command are logged here and not passed to the caller.
              new TXCommand(){
                  protected Object doInTransaction() throws AlraNoException {
                      sendCacheMessageInTransaction(message);
                      return null;
                  }
              }.execute();
          }
          catch (AlraNoException e) {
              logCat.error(Messages.getMessage("core.cache.exceptionSendMessage"), e);
          }
      } else {
          DistributedEvent.queueCacheMessage(message);
      }
  }

    public void sendQueuedCacheMessages() {
        // A null or empty queue does nothing. All queued messages are sent inside one transaction
        // command, but each message still opens its own connection.
        final List messages = DistributedEvent.getCacheMessages();
        if (messages != null && !messages.isEmpty()) {
            logCat.debug("Sending queued cache messages: " + messages);
            try {
                new TXCommand(){
                    @Override
                    protected Object doInTransaction() throws AlraNoException {
                        for (Iterator it = messages.iterator(); it.hasNext();) {
                            String message = (String) it.next();
                            sendCacheMessageInTransaction(message);
                        }
                        return null;
                    }
                }.execute();
            }
            catch (AlraNoException e) {
                logCat.error(Messages.getMessage("core.cache.exceptionSendMessage"), e);
            }

        }
    }

  private void sendCacheMessageInTransaction(String message) {
      logCat.debug("sendCacheMessage(" + message + ")");

      // If init fails or JMS is disabled, the message is dropped rather than queued.
      if (!initIfNecessary())
      {
          logCat.debug("Couldn't init.  Skipping sendCacheMessage...");
          return;
      }

      TopicConnection tcon = null;
      TopicSession tsession = null;
      Topic topic = null;
      TopicPublisher publisher = null;
      TextMessage msg = null;
      try
      {
        // A fresh connection, session and publisher are created for every message. Only the JNDI
        // context is kept between sends.
        TopicConnectionFactory tconFactory = (TopicConnectionFactory) ctx.lookup(TWConfiguration.getInstance().getCommon().getCache().getJndiConnectionFactory());
        JmsAuthConfig jmsAuth=TWConfiguration.getInstance().getCommon().getJmsAuth();
        // Without JMS auth configuration the connection is opened without credentials. Otherwise
        // the stored password is decrypted first.
        if(jmsAuth==null)
        {
          tcon=tconFactory.createTopicConnection();
        }
        else
        {
          tcon=tconFactory.createTopicConnection(jmsAuth.getUser(),CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
        }
        // The session is not transacted and uses auto-acknowledge, so publish sends straight away.
        // The commit in finally then throws, and that is ignored.
        tsession = tcon.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        String jndiTopicName = TWConfiguration.getInstance().getCommon().getCache().getJndiTopicName();
        topic = (Topic) ctx.lookup(jndiTopicName);
        publisher = tsession.createPublisher(topic);
        msg = tsession.createTextMessage();
        // Published persistent with priority 9, the top of the JMS 0–9 range. A time-to-live of 0
        // means the message never expires.
        msg.setText(message);
        // may also set needed message parameters/properties
        publisher.publish(msg, DeliveryMode.PERSISTENT, 9, 0);
      }
      catch (JMSException e)
      {
        // JMS and naming failures are logged and swallowed, so the caller never learns the message
        // was lost.
        logCat.error(Messages.getMessage("core.cache.jmsFailed", new Object[]{e}), e);
        if (e.getLinkedException() != null)
        {
          logCat.error(Messages.getMessage("core.cache.jmsException", new Object[]{e.getLinkedException().getMessage()}), e.getLinkedException());
        }
      }
      catch (NamingException e)
      {
        logCat.error(Messages.getMessage("core.cache.jmsNamingException"));
      }
      finally
      {
        // Closes run in order publisher, session, connection. Each is guarded on its own so one
        // failure does not skip the rest.
        if (publisher != null)
        {
          try
          {
            publisher.close();
          }
          catch (JMSException jmse)
          {
            logCat.error(Messages.getMessage("core.cache.exceptionPub"), jmse);
          }
        }
        if (tsession != null)
        {
          try
          {
            // commit (only meaningful for transacted session - but safe to invoke on non-transacted)
            tsession.commit();
          }
          catch (JMSException e)
          {}  // this will throw if session not in transaction. Ignore.

          try
          {
            tsession.close();
          }
          catch (JMSException jmse)
          {
            logCat.error(Messages.getMessage("core.cache.exceptionTopicSession"), jmse);
          }
        }
        if (tcon != null)
        {
          try
          {
            tcon.close();
          }
          catch (JMSException jmse)
          {
            logCat.error(Messages.getMessage("core.cache.exceptionTopicConn"), jmse);
          }
        }
      }
  }


  /**
   * Send a Serializable object (RemoteCache) through the JMS server
   *
   * @param cache RemoteCache Object
   */
  public void sendUpdateData(RemoteCache cache)
  {
    // Unlike sendCacheMessage, this neither checks DistributedEvent.shouldSendEvents nor runs in a
    // TXCommand. It publishes at once, or drops the update if init fails.
    if (!initIfNecessary())
    {
      return;
    }

    TopicConnection tcon = null;
    TopicSession tsession = null;
    Topic topic = null;
    TopicPublisher publisher = null;
    ObjectMessage msg = null;
    try
    {
      TopicConnectionFactory tconFactory = (TopicConnectionFactory) ctx.lookup(TWConfiguration.getInstance().getCommon().getCache().getJndiConnectionFactory());
      JmsAuthConfig jmsAuth=TWConfiguration.getInstance().getCommon().getJmsAuth();
      if(jmsAuth==null)
      {
        tcon=tconFactory.createTopicConnection();
      }
      else
      {
        tcon=tconFactory.createTopicConnection(jmsAuth.getUser(),CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
      }
      tsession = tcon.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
      topic = (Topic) ctx.lookup(TWConfiguration.getInstance().getCommon().getCache().getJndiTopicName());
      publisher = tsession.createPublisher(topic);
      msg = tsession.createObjectMessage();
      // setObject needs RemoteCache to be Serializable. The update goes out non-persistent at
      // priority 5 with no expiry.
      msg.setObject(cache);
      // may also set needed message parameters/properties
      publisher.publish(msg, DeliveryMode.NON_PERSISTENT, 5, 0);
    }
    catch (JMSException e)
    {
      logCat.error(Messages.getMessage("core.cache.jmsFailed", new Object[]{e}), e);
      if (e.getLinkedException() != null)
      {
        logCat.error(Messages.getMessage("core.cache.jmsException", new Object[]{e.getLinkedException().getMessage()}), e.getLinkedException());
      }
    }
    catch (NamingException e)
    {
      logCat.error(Messages.getMessage("core.cache.jmsNamingException"));
    }
    finally
    {
      if (publisher != null)
      {
        try
        {
          publisher.close();
        }
        catch (JMSException jmse)
        {
          logCat.error(Messages.getMessage("core.cache.jmsEx", new Object[]{jmse}), jmse);
        }
      }
      if (tsession != null)
      {
        try
        {
          // commit (only meaningful for transacted session - but safe to invoke on non-transacted)
          tsession.commit();
        }
        catch (JMSException e)
        {}  // this will throw if session not in transaction. Ignore.

        try
        {
          tsession.close();
        }
        catch (JMSException jmse)
        {
          logCat.error(Messages.getMessage("core.cache.jmsEx", new Object[]{jmse}), jmse);
        }
      }
      if (tcon != null)
      {
        try
        {
          tcon.close();
        }
        catch (JMSException jmse)
        {
          logCat.error(Messages.getMessage("core.cache.jmsEx", new Object[]{jmse}), jmse);
        }
      }
    }
  }

}
