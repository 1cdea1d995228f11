/*
 * Implements the event manager operations that EventMgrBean forwards to. It runs undercover agents
 * for incoming event reasons and schedules, cancels and reschedules tasks through TaskManager. It
 * also refreshes blackout calendars and pauses, resumes and reports on schedulers through
 * SchedulerManager. Task and calendar operations share one SpringConnectionFactory field, and UCA
 * lookups go through a MessageRoutingCache fetched lazily from the Registry. A single instance is
 * created statically and exposed by getInstance. Methods that change data carry REQUIRED
 * propagation, while scheduler control and the status report carry SUPPORTS.
 */
package com.alvilin.server.ejb.eventmgr;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.runtime.engine.message.MessageRoutingCache;
import com.alvilin.client.delegate.EventMgrDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.eventmgr.UCASchedulerHelper;
import com.alvilin.server.eventmgr.UnderCoverAgentExecutor;
import com.alvilin.server.scheduler.BlackoutCalendarUtils;
import com.alvilin.server.scheduler.ScheduledTask;
import com.alvilin.server.scheduler.TaskManager;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.SpringConnectionFactory;
import com.alvilin.utility.spring.TransactionType;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.springframework.transaction.annotation.Propagation;

/**
 * Core implementation behind {@link com.alvilin.server.ejb.eventmgr.EventMgrBean}.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.eventmgr.EventMgrBean")
public class EventMgrCore implements EventMgrDelegate {

  /**
   * Uses the event manager logger. Message keys such as the one for a skipped execution are
   * resolved against the WLEPIIMessages bundle.
   */
  private static Logger logger = Logger.getLogger(WLELoggerConstants.EVENTMGR_LOGGER, "WLEPIIMessages");

  private static final String CLASS_NAME = EventMgrCore.class.getName();

  /**
   * One connection factory per instance, passed to TaskManager and BlackoutCalendarUtils on every
   * task or calendar call.
   */
  private ConnectionFactory connectionFactory = new SpringConnectionFactory();

  /**
   * The TaskManager singleton is captured once, when this instance is built.
   */
  private TaskManager tm = TaskManager.getInstance();
  /**
   * Null until getRoutingCache first runs, and read only through that synchronized getter.
   */
  private MessageRoutingCache routingCache;

  /**
   * Singleton instance - returned by calling {@link #getInstance()}.
   */
  private static final EventMgrCore instance = new EventMgrCore();

  /**
   * @return the singleton instance
   */
  public static EventMgrCore getInstance() {
    return instance;
  }

  public void reload() {
    final String MODULE_NAME = "reload";
    // Changes no state; a call to reload only produces a FINE log entry.
    logger.logp(Level.FINE,CLASS_NAME, MODULE_NAME, "reload() called - now a no-op");
  }

  @TransactionType(propagation = Propagation.REQUIRED)
  public void executeUCA(final ID<POType.UCA> id, final String xmlReason) throws AlraNoException {
    final String MODULE_NAME = "executeUCA";
    // The level check avoids building the concatenated message when FINE logging is off.
    if(logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "executeUCA " + id + " " + xmlReason);

    // The parsed reason's type picks the branch below and the subclass it is cast to. Each
    // subclass carries its own lookup keys and serialized parameter map.
    UCASchedulingReason reason = UCASchedulingReason.fromXMLString(xmlReason);

    /*
     * We add every matching UCA Executor to this list, but we only execute the first.
     */
    final List<UnderCoverAgentExecutor> toExecute = CollectionsFactory.newArrayList();

    switch(reason.getType()) {
    // A direct message names its root context and UCA reference itself, so this branch makes no
    // routing lookup and never compares against id.
    case DirectMessage:
      DirectMessage directMessage = (DirectMessage) reason;
      toExecute.add(UnderCoverAgentExecutor.get(directMessage.getRootContext(), directMessage.getUcaRef(), directMessage.getSerializedParameterMap()));
      break;
    case EventNameMessage:

      final EventNameMessage eventNameMessage = (EventNameMessage) reason;
      // The visitor keeps only references whose target id equals the requested id. It pairs each
      // match with the versioning context it was found under and with this message's parameters,
      // and returns true only for such a match.
      getRoutingCache().visitByEventName(eventNameMessage.getProcessAppShortName(),
        eventNameMessage.getEventName(), eventNameMessage.getSnapshotName(),
        new MessageRoutingCache.Visitor() {
          public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
            if (id.equals(Reference.getTargetId(ucaRef))) {
              toExecute.add(UnderCoverAgentExecutor.get(rootContext, ucaRef, eventNameMessage.getSerializedParameterMap()));
              return true;
            }
            return false;
          }
        }
        );
      break;
    case UCAIDMessage:
      final UCAIDMessage ucaIdMessage = (UCAIDMessage) reason;
      // Same matching rule as the event-name case, but the candidates come from the cache's lookup
      // by UCA id.
      getRoutingCache().visitByUCAID(ucaIdMessage.getProcessAppShortName(), ucaIdMessage.getUcaId(),
        new MessageRoutingCache.Visitor() {
          public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
            if (id.equals(Reference.getTargetId(ucaRef))) {
              toExecute.add(UnderCoverAgentExecutor.get(rootContext, ucaRef, ucaIdMessage.getSerializedParameterMap()));
              return true;
            }
            return false;
          }
        }
        );
      break;
    case UCANameMessage:
      final UCANameMessage ucaNameMessage = (UCANameMessage) reason;
      // The candidates here are looked up by UCA name and snapshot name within the process app.
      getRoutingCache().visitByUCAName(ucaNameMessage.getProcessAppShortName(),
        ucaNameMessage.getUcaName(), ucaNameMessage.getSnapshotName(),
        new MessageRoutingCache.Visitor() {
          public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
            if (id.equals(Reference.getTargetId(ucaRef))) {
              toExecute.add(UnderCoverAgentExecutor.get(rootContext, ucaRef, ucaNameMessage.getSerializedParameterMap()));
              return true;
            }
            return false;
          }
        }
        );
      break;
    case ScheduledUCAMessage:
      final ScheduledUCAMessage scheduledUCAMesssage = (ScheduledUCAMessage) reason;
      // Scheduled UCAs are visited by process app alone, so the id comparison is the only filter
      // applied.
      getRoutingCache().visitScheduled(scheduledUCAMesssage.getProcessAppShortName(),
        new MessageRoutingCache.Visitor() {
          public boolean visit(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException {
            if (id.equals(Reference.getTargetId(ucaRef))) {
              toExecute.add(UnderCoverAgentExecutor.get(rootContext, ucaRef, scheduledUCAMesssage.getSerializedParameterMap()));
              return true;
            }
            return false;
          }
        }
        );
      break;
    default:
      // An unknown reason type fails with an unchecked exception, not a AlraNoException.
      throw new UnsupportedOperationException("Unknown reason type " + reason.getType());
    }

    // When nothing matched, nothing runs and no exception is thrown. The id and the raw XML are
    // logged at INFO as message parameters.
    if(toExecute.isEmpty()) {
      Object[] params = {id, xmlReason};
      logger.log(Level.INFO, "EXECUTION_UCA_SKIPPED_BECAUSE_OF_NO_LONGER_VALID", params);
    } else {
      // Index 0 is the first executor added; in the direct-message case it is the only one.
      toExecute.get(0).execute();
    }
  }

  @TransactionType(propagation = Propagation.REQUIRED)
  public void updateBlackoutCalendars() throws AlraNoException {
    try {
      // Uses the same connection factory as the task operations.
      BlackoutCalendarUtils.updateBlackoutCalendar(connectionFactory);
    } catch (Exception e) {
      // Any failure, checked or not, is rethrown wrapped as a AlraNoException.
      throw AlraNoException.asAlraNoException(e);
    }
  }

  @TransactionType(propagation = Propagation.REQUIRED)
  public int cancelTasks(List<String> keywords) throws AlraNoException {
    // Returns TaskManager's result unchanged, and exceptions from it propagate as thrown.
    return tm.cancelTasks(connectionFactory, keywords);
  }


  @TransactionType(propagation = Propagation.REQUIRED)
  public int rescheduleTasks(List<String> keywords, Date newScheduledTime, boolean adjustTime) throws AlraNoException {
    return tm.rescheduleTasks(connectionFactory, keywords, newScheduledTime, adjustTime);
  }

  @TransactionType(propagation = Propagation.REQUIRED)
  public boolean scheduleTask(ScheduledTask task, boolean adjustTime) throws AlraNoException {
    // Wraps the task in a one-element list and returns true only if scheduleTasks reports 1; for
    // example, a result of 0 gives false.
    return scheduleTasks(Collections.singletonList(task), adjustTime) == 1;
  }

  @TransactionType(propagation = Propagation.REQUIRED)
  public int scheduleTasks(List<ScheduledTask> tasks, boolean adjustTimes) throws AlraNoException {
    try {
      return tm.scheduleTasks(connectionFactory, tasks, adjustTimes);
    } catch (Exception e) {
      // The failure is logged at SEVERE before it is wrapped, so single-task scheduling failures
      // from scheduleTask are logged here as well.
      logger.log(Level.SEVERE, "EXCEPTION_IN_SCHEDULETASKS", e);
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /**
   * Lazy lookup under the instance lock, so concurrent first calls do not race on the field. If
   * the Registry returns null, the field stays null and the lookup repeats on the next call.
   */
  private synchronized MessageRoutingCache getRoutingCache() {
    if(routingCache == null) {
      this.routingCache = (MessageRoutingCache) Registry.getInstance().getObject(PsRegistryConstants.MESSAGE_ROUTING_CACHE);
    }
    return this.routingCache;
  }

  @TransactionType(propagation = Propagation.SUPPORTS)
  public void pauseScheduler(int instanceId) throws AlraNoException {
    // Scheduler control goes to the SchedulerManager singleton, not to TaskManager, and needs no
    // connection factory.
    SchedulerManager.getInstance().pauseScheduler(instanceId);
  }

  @TransactionType(propagation = Propagation.SUPPORTS)
  public void pauseAllSchedulers() throws AlraNoException {
    SchedulerManager.getInstance().pauseAllSchedulers();
  }

  @TransactionType(propagation = Propagation.SUPPORTS)
  public void resumeScheduler(int instanceId) throws AlraNoException {
    SchedulerManager.getInstance().resumeScheduler(instanceId);
  }

  @TransactionType(propagation = Propagation.SUPPORTS)
  public void resumeAllSchedulers() throws AlraNoException {
    SchedulerManager.getInstance().resumeAllSchedulers();
  }

  @TransactionType(propagation = Propagation.SUPPORTS)
  public Element getStatusReport() throws AlraNoException {
    SchedulerStatusReportBuilder srb = new SchedulerStatusReportBuilder();
    // Converts the manager's current status into a JDOM Element, using a new builder on each call.
    return srb.buildStatusReport(SchedulerManager.getInstance().getCurrentStatus());

  }

  @TransactionType(propagation = Propagation.REQUIRED)
  public void sendEventMessage(String xmlReason) throws AlraNoException {
    try {
      // The XML converts into a reason paired with a string, and both are handed to
      // UCASchedulerHelper in that order.
      Pair<MessageReason,String> messageQueuePair = XMLEventMessageConverter.convertFromXML(xmlReason);
      UCASchedulerHelper.scheduleMessageUCA(messageQueuePair.getFirst(), messageQueuePair.getSecond());
    }

    catch(JDOMException tex) {
      // Only parse failures are wrapped here; other exceptions leave the method as thrown.
      throw AlraNoException.asAlraNoException(tex);
    }
  }
}
