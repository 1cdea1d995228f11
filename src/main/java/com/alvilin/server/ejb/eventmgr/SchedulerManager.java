/*
 * Publishes pause and resume commands for schedulers as JMS text messages on a configured topic,
 * and loads a snapshot of schedulers, pending tasks and queue names from the database. The four
 * public command methods each build a SchedulerMessage and pass it to sendSchedulerMessage. That
 * method runs the publish inside a TXCommand, and sendSchedulerMessageInTransaction opens a
 * connection, session and publisher, sends, and closes them in reverse order. getCurrentStatus
 * reads schedulers and tasks through TaskManager, plus the queue table, in one database
 * transaction and packs them into a CurrentStatus, returning null when that fails. Callers share
 * one instance obtained through getInstance.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JmsAuthConfig;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.scheduler.PendingTask;
import com.alvilin.server.scheduler.SchedulerInfo;
import com.alvilin.server.scheduler.TaskManager;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

import org.apache.log4j.Logger;

/**
 * Sends pause/resume messages to the TW schedulers and reports their current status.
 */
public class SchedulerManager {
  private static final Logger logCat = Logger.getLogger(SchedulerManager.class);
  /**
   * Eagerly created singleton; the private constructor leaves getInstance as the only way to
   * obtain it, so all callers share one connectionFactory.
   */
  private static final SchedulerManager instance = new SchedulerManager();

  /**
   * Supplies the database connections that getCurrentStatus hands to DbUtils.executeInTransaction.
   */
  private ConnectionFactory connectionFactory = new SpringConnectionFactory();

  private SchedulerManager() {
  }

  public static SchedulerManager getInstance()
  {
    return instance;
  }

  /**
   * Pause the scheduler with the specified instance id.
   * @param instanceId the instance id.
   * @throws AlraNoException
   */
  public void pauseScheduler(int instanceId) throws AlraNoException {
    sendSchedulerMessage(new SchedulerMessage(instanceId, SchedulerCommand.PAUSE));
  }

  public void pauseAllSchedulers() throws AlraNoException {
    // -1 takes the place of a single instance id as the message's target, and resumeAllSchedulers
    // uses the same value.
    sendSchedulerMessage(new SchedulerMessage(-1, SchedulerCommand.PAUSE));
  }

  public void resumeScheduler(int instanceId) throws AlraNoException {
    sendSchedulerMessage(new SchedulerMessage(instanceId, SchedulerCommand.RESUME));
  }

  public void resumeAllSchedulers() throws AlraNoException {
    sendSchedulerMessage(new SchedulerMessage(-1, SchedulerCommand.RESUME));
  }

  private void sendSchedulerMessage(final SchedulerMessage msg) throws AlraNoException {
    // The anonymous TXCommand defers the publish to doInTransaction, so it runs only when
    // execute() is called below, inside whatever transaction TXCommand sets up.
    new TXCommand() {

      @Override
      protected Object doInTransaction() throws AlraNoException {
        sendSchedulerMessageInTransaction(msg);
        return null;
      }
    }.execute();
  }

  private void sendSchedulerMessageInTransaction(SchedulerMessage msg) throws AlraNoException {
    TopicConnection tc = null;
    TopicSession session = null;
    TopicPublisher publisher = null;
    try {
      TopicConnectionFactory tcFactory = ServiceLocator.getDefaultInstance()
          .lookup("jms/TWClientConnectionFactory", TopicConnectionFactory.class);
      // Without a JMS auth section the connection is opened with the factory's default identity;
      // otherwise the stored password is decrypted before it is passed on.
      JmsAuthConfig jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();
      if (jmsAuth == null) {
        tc = tcFactory.createTopicConnection();
      } else {
        tc = tcFactory.createTopicConnection(jmsAuth.getUser(), CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
      }
      session = tc.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
      String topicName = TWConfiguration.getInstance().getEventManager().getScheduler().getTopicName();
      Topic topic = ServiceLocator.getDefaultInstance().lookup(topicName, Topic.class);
      publisher = session.createPublisher(topic);
      Message jmsMessage = session.createTextMessage(msg.toMessageText());
      // The target instance id travels as an int property named DestinationEventMgr next to the
      // text body, e.g. 3 for pauseScheduler(3) or -1 for the all-schedulers variants.
      jmsMessage.setIntProperty("DestinationEventMgr", msg.getTargetEmInstanceId());
      tc.start();
      // Publishes non-persistently with the publisher's default priority and a time-to-live of
      // 20000 ms, so an undelivered message expires after 20 seconds.
      publisher.publish(jmsMessage, DeliveryMode.NON_PERSISTENT,
                        publisher.getPriority(), 20000);

      logCat.debug("Send message: " + msg.toMessageText() + " (" + msg.getTargetEmInstanceId() + ")");
    } catch (Exception e) {
      // Any failure, including lookup or password decryption, is rethrown as a AlraNoException
      // once the finally block has released resources.
      throw AlraNoException.asAlraNoException(e);
    } finally {
      // Resources are released publisher, then session, then connection; each close failure is
      // only logged, so the later closes still run and any exception from the try block still
      // propagates.
      if (publisher != null) {
          try {
            publisher.close();
          }
          catch (JMSException e) {
            logCat.error("Exception closing publisher", e);
          }
      }
      if (session != null) {

        try {
          session.commit();
        }
        catch (JMSException ignore) {}

        try {
          session.close();
        }
        catch (JMSException jmse) {
          logCat.error("Exception closing topic session", jmse);
        }

      }

      if (tc != null) {
        try {
          tc.close();
        }
        catch (JMSException jmse) {
          logCat.error("Exception closing topic connection", jmse);
        }
      }

    }
  }

  /**
   * This class captures the current status of the connected schedulers
   * and their pending tasks.
   */
  public static class CurrentStatus {
    private List<SchedulerInfo> schedulerList;
    private List<PendingTask> taskList;
    private Map<Integer, String> queuesById;

    public CurrentStatus(List<SchedulerInfo> schedulerList,
                         List<PendingTask> taskList,
                         Map<Integer, String> queuesById) {
      this.schedulerList = schedulerList;
      this.taskList = taskList;
      this.queuesById = queuesById;
    }

    public List<SchedulerInfo> getSchedulerList() {
      return schedulerList;
    }

    public List<PendingTask> getTaskList() {
      return taskList;
    }

    public Map<Integer, String> getQueuesById() {
      return queuesById;
    }
  }

  /**
   * Returns null rather than throwing when loading fails;
   * SchedulerStatusReportBuilder.buildStatusReport turns that null into a report carrying
   * status-code 1.
   */
  public CurrentStatus getCurrentStatus() {
    CurrentStatus cs = null;
    try {
      // Schedulers, tasks and queue names are all read on the same connection inside one
      // transaction.
      cs = DbUtils.executeInTransaction(connectionFactory,
                                                        new DbUtils.ConnectionExecuteFunction<CurrentStatus>() {
        @Override
        public CurrentStatus execute(Connection c) throws SQLException, AlraNoException {
          TaskManager tm = TaskManager.getInstance();
          List<SchedulerInfo> schedulers = tm.getSchedulers(c);
          List<PendingTask> tasks;
          try {
            tasks = tm.getAllTasks(c);
          }
          catch (IOException e) {
            // getAllTasks can throw IOException, which the callback's signature does not allow, so
            // it is wrapped as an AlraNoException.
            throw AlraNoException.asAlraNoException(e);
          }
          Map<Integer, String> queuesById = getQueuesById(c);

          return new CurrentStatus(schedulers, tasks, queuesById);
        }
      });
    }
    catch (AlraNoException twe) {
      logCat.error("Exception getting current tasks & schedulers", twe);
    }
    return cs;
  }

  private Map<Integer, String> getQueuesById(Connection c) throws SQLException {
    // The TreeMap keeps queues ordered by id; a repeated sync_queue_id would overwrite the earlier
    // description.
    Map<Integer, String> queues = new TreeMap<Integer, String>();
    Statement st = null;
    ResultSet rs = null;
    try {
      st = c.createStatement();
      rs = st.executeQuery("select sync_queue_id, description from lsw_uca_sync_queue");
      while (rs.next()) {
        int queueId = rs.getInt(1);
        String queueName = rs.getString(2);
        queues.put(queueId, queueName);
      }
      return queues;
    }
    finally {
      // The ResultSet is closed before its Statement; an SQLException from either close propagates
      // out of the method.
      if (rs != null) {
        rs.close();
      }
      if (st != null) {
        st.close();
      }
    }
  }
}
