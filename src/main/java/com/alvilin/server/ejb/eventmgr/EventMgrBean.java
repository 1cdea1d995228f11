/*
 * Exposes the event manager operations as an EJB session bean, where each public business method
 * is a thin wrapper around the same-named method of EventMgrCore. Every wrapper follows one
 * pattern: it opens an instrumentation period labelled "EventMgrCore.<method>", builds an
 * anonymous EjbCallExecutor that looks the core up through the Registry and forwards its
 * arguments, runs that executor through handleEjbCall with this bean's logger and session context,
 * and closes the period in a finally block. The only state kept between calls is the
 * container-supplied SessionContext; the core is fetched from the Registry on every call rather
 * than cached here.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.delegate.EventMgrDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.scheduler.ScheduledTask;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;
import org.jdom.Element;

public class EventMgrBean implements SessionBean {

    /**
     * Shared by every instance and handed to EjbServerUtils, so call handling logs under this
     * bean's class name.
     */
    protected static final Category logger =
        Category.getInstance(EventMgrBean.class.getName());

    /**
     * Stays null until the container calls setSessionContext, which the EJB lifecycle does before
     * any business method; handleEjbCall receives it as is.
     */
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {
        this.sessionContext = sessionContext;
    }

    /**
     * The bean holds no resources of its own, so this and the other lifecycle callbacks below have
     * nothing to do.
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
     * Single funnel for every business method: it binds the shared logger and this instance's
     * session context to EjbServerUtils.handleEjbCall. A change to how calls are run or how their
     * failures surface is made there and applies to all wrappers at once. The executor's typed
     * result is returned unchanged.
     */
    protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException {
        return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
    }

    public void reload() throws java.rmi.RemoteException, AlraNoException {
        // The handle returned by begin must be passed back to end; keeping it in a local and
        // ending it in finally closes the period whether the call returns or throws.
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.reload");
        try {
            // The result type is Void and ignored; only exceptions from the core reach the caller.
            handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {
                    // The core is resolved from the Registry on each call, keyed by the core class
                    // and the delegate interface it implements.
                    Registry.getInstance().getEjbCore(EventMgrCore.class, EventMgrDelegate.class).reload();
                    return null;
                }
            });
        }
        finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * The parameters are final because the anonymous executor below captures them.
     */
    public void executeUCA(final ID<POType.UCA> uca, final String reason) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.executeUCA");
        try {
            handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {
                    // uca and reason are forwarded unchanged; the core parses reason as XML and,
                    // when nothing matches it any more, only logs and returns, so no error reaches
                    // this caller.
                    Registry.getInstance().getEjbCore(EventMgrCore.class,
                            EventMgrDelegate.class).executeUCA(uca, reason);
                    return null;
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    public void updateBlackoutCalendars() throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.updateBlackoutCalendars");
        try {
            handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {
                    Registry.getInstance().getEjbCore(EventMgrCore.class,
                                                                          EventMgrDelegate.class).updateBlackoutCalendars();
                    return null;
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Returns the count reported by the core, boxed as Integer by the executor and unboxed on
     * return from handleEjbCall.
     */
    public int cancelTasks(final List<String> keywordList) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.cancelTasks");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Integer>() {
                public Integer execute() throws Exception {
                    return (Registry.getInstance().getEjbCore(EventMgrCore.class,
                                                                                 EventMgrDelegate.class)).cancelTasks(keywordList);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * keywords, newScheduledTime and adjustTime reach the core's task manager unchanged; the int
     * result is the number that task manager reports.
     */
    public int rescheduleTasks(final List<String> keywords, final Date newScheduledTime, final boolean adjustTime) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.rescheduleTasks");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Integer>() {
                public Integer execute() throws Exception {
                    return (Registry.getInstance().getEjbCore(EventMgrCore.class,
                                                                                 EventMgrDelegate.class)).rescheduleTasks(keywords, newScheduledTime, adjustTime);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }


    /**
     * Returns true only when the core scheduled exactly one task; the core routes this through
     * scheduleTasks with a one-element list, so both methods share one scheduling path.
     */
    public boolean scheduleTask(final ScheduledTask task, final boolean adjustTime) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.scheduleTask");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Boolean>() {
                public Boolean execute() throws Exception {
                    return (Registry.getInstance().getEjbCore(EventMgrCore.class,
                                                                                 EventMgrDelegate.class)).scheduleTask(task, adjustTime);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Any exception raised while scheduling is logged by the core and rethrown as AlraNoException
     * before it reaches handleEjbCall.
     */
    public int scheduleTasks(final List<ScheduledTask> tasks, final boolean adjustTimes) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.scheduleTasks");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Integer>() {
                public Integer execute() throws Exception {
                    return (Registry.getInstance().getEjbCore(EventMgrCore.class,
                                                                                 EventMgrDelegate.class)).scheduleTasks(tasks, adjustTimes);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * instanceId selects one scheduler in SchedulerManager; the core runs this with SUPPORTS
     * propagation, so no transaction is required.
     */
    public void pauseScheduler(final int instanceId) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.pauseScheduler");
        try {
            handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {
                    Registry.getInstance().getEjbCore(EventMgrCore.class,
                                                                          EventMgrDelegate.class).pauseScheduler(instanceId);
                    return null;
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Pauses every scheduler rather than one instance; resumeAllSchedulers is the counterpart.
     */
    public void pauseAllSchedulers() throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.pauseAllSchedulers");
        try {
            handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {
                    Registry.getInstance().getEjbCore(EventMgrCore.class,
                                                                          EventMgrDelegate.class).pauseAllSchedulers();
                    return null;
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Counterpart of pauseScheduler for the same instanceId.
     */
    public void resumeScheduler(final int instanceId) throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.resumeScheduler");
        try {
            handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {
                    Registry.getInstance().getEjbCore(EventMgrCore.class,
                                EventMgrDelegate.class).resumeScheduler(instanceId);
                    return null;
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    public void resumeAllSchedulers() throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.resumeAllSchedulers");
        try {
            handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {
                    Registry.getInstance().getEjbCore(EventMgrCore.class,
                                EventMgrDelegate.class).resumeAllSchedulers();
                    return null;
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Returns a JDOM Element the core builds afresh on each call from the scheduler manager's
     * current status; nothing is cached here.
     */
    public Element getStatusReport() throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("EventMgrCore.getStatusReport");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<Element>() {
                public Element execute() throws Exception {
                    return (Registry.getInstance().getEjbCore(EventMgrCore.class,
                                                                          EventMgrDelegate.class)).getStatusReport();
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

}
