/*
 * Exposes the event manager as a session bean in which each business method hands the call to the
 * EventMgrCore obtained from the Registry. Every method follows the same path: it opens an
 * instrumentation period, wraps the core call in an anonymous EjbCallExecutor, runs it through
 * handleEjbCall with the bean's logger and session context, and ends the period in a finally
 * block. The bean keeps no business state. The session context set by the container is its only
 * per-instance data, and it is passed along on every call.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.delegate.EventMgrDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.scheduler.ScheduledTask;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.jdom.Element;

/**
 * Session bean that forwards each call to the {@link EventMgrDelegate} core.
 */
public class EventMgrBean implements SessionBean {

  /**
   * Shared by all instances and given to EjbServerUtils on each call. The second argument names
   * the resource bundle that message keys are looked up in.
   */
  protected static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

  private static final String CLASS_NAME = EventMgrBean.class.getName();

  /**
   * Stays null until the container calls setSessionContext. handleEjbCall passes whatever is
   * stored here to EjbServerUtils, so a business call made before that point would hand over null.
   */
  protected SessionContext sessionContext = null;

  public void setSessionContext(SessionContext ctx) throws EJBException, RemoteException {
    this.sessionContext = ctx;
  }

  /**
   * The lifecycle callbacks are empty because the bean holds nothing to create, release or
   * restore: the core is looked up again on each call instead of being kept in a field.
   */
  public void ejbCreate() throws CreateException {
  }

  public void ejbRemove() throws EJBException {
  }

  public void ejbActivate() throws EJBException, RemoteException {
  }

  public void ejbPassivate() throws EJBException, RemoteException {
  }

  /**
   * Execute the call through the common EJB call handling.
   *
   * @param executor command representing the call on the {@link EventMgrDelegate}.
   * @param <T> the return type of the call
   * @return the return value of the call
   * @throws AlraNoException when the call fails
   */
  protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException {
    // Every business method goes through here, so failure handling for the bean lives in one
    // place. A failure surfaces as AlraNoException.
    return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
  }

  /**
   * These should all be pretty straightforward from the {@link com.alvilin.client.delegate.EventMgrDelegate} interface.
   */
  public void reload() throws RemoteException, AlraNoException {
    // Each method labels its period "EventMgrCore." plus the name of the core method it calls. The
    // handle returned by begin must be given back to end, and the finally block closes the period
    // whether the call succeeds or fails.
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.reload");
    try {
      handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          // The core is resolved through the Registry on every call, by its implementation class
          // and the delegate interface it is used as, rather than being cached in the bean.
          Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).reload();
          // Void executors return null only because the generic execute signature requires a
          // value.
          return null;
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * The parameters are final so the anonymous executor can capture them. The id and the raw XML
   * reason go to the core unparsed, and all interpretation of the reason happens there.
   */
  public void executeUCA(final ID<POType.UCA> id, final String xmlReason) throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.executeUCA");
    try {
      handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).
              executeUCA(id, xmlReason);
          return null;
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * Takes no arguments; the core does the calendar update against its own connection factory.
   */
  public void updateBlackoutCalendars() throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.updateBlackoutCalendars");
    try {
      handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).
              updateBlackoutCalendars();
          return null;
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * The executor's Integer is unboxed to int on return. The count itself comes unchanged from the
   * core's TaskManager call.
   */
  public int cancelTasks(final List<String> keywords) throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.cancelTasks");
    try {
      return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Integer>() {
        public Integer execute() throws Exception {
          return Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).cancelTasks(keywords);
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * The keywords, new time and adjustTime flag are forwarded untouched. Any adjustment of the time
   * is decided inside TaskManager, not here.
   */
  public int rescheduleTasks(final List<String> keywords, final Date newScheduledTime, final boolean adjustTime) throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.rescheduleTasks");
    try {
      return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Integer>() {
        public Integer execute() throws Exception {
          return Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).
              rescheduleTasks(keywords, newScheduledTime, adjustTime);
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * The Boolean is passed through as is. The core derives it from whether scheduling the one task
   * reported exactly one scheduled.
   */
  public boolean scheduleTask(final ScheduledTask task, final boolean adjustTime) throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.scheduleTask");
    try {
      return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Boolean>() {
        public Boolean execute() throws Exception {
          return Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).scheduleTask(task, adjustTime);
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * The list and the adjustTimes flag go to the core as given, and this bean does no checks on
   * them.
   */
  public int scheduleTasks(final List<ScheduledTask> tasks, final boolean adjustTimes) throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.scheduleTasks");
    try {
      return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Integer>() {
        public Integer execute() throws Exception {
          return Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).
              scheduleTasks(tasks, adjustTimes);
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * The instance id is passed straight to the core, which hands it to SchedulerManager. This bean
   * does no range check on it.
   */
  public void pauseScheduler(final int instanceId) throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.pauseScheduler");
    try {
      handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).pauseScheduler(instanceId);
          return null;
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * Acts on every scheduler the SchedulerManager knows of, through the core.
   */
  public void pauseAllSchedulers() throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.pauseAllSchedulers");
    try {
      handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).pauseAllSchedulers();
          return null;
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * This is the counterpart of pauseScheduler and takes the same instance id.
   */
  public void resumeScheduler(final int instanceId) throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.resumeScheduler");
    try {
      handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).resumeScheduler(instanceId);
          return null;
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * This is the counterpart of pauseAllSchedulers.
   */
  public void resumeAllSchedulers() throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.resumeAllSchedulers");
    try {
      handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
        public Void execute() throws Exception {
          Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).resumeAllSchedulers();
          return null;
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * The JDOM Element built by the core is returned to the caller unchanged by this bean.
   */
  public Element getStatusReport() throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.getStatusReport");
    try {
      return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Element>() {
        public Element execute() throws Exception {
          return Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).getStatusReport();
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }

  /**
   * Only the XML string is forwarded. Conversion and scheduling happen in the core, so a parse
   * failure is raised there and then goes through handleEjbCall.
   */
  public void sendEventMessage(final String xmlReason) throws RemoteException, AlraNoException {
    final int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.sendEventMessage");
    try {
      handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
      public Void execute() throws Exception {
          Registry.getInstance().<EventMgrDelegate>getEjbCore(EventMgrCore.class, EventMgrDelegate.class).sendEventMessage(xmlReason);
          return null;
        }
      });
    }
    finally {
      CommonServerInstrumentations.ejbCall.end(_period);
    }
  }
}
