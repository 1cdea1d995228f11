/*
 * Each public method passes two lambdas to invoke, one for the in-process core and one for the
 * bean, and invoke runs exactly one of them. The core route skips the home lookup, the bean and
 * the privileged action entirely. Void methods return null from both lambdas so they fit the
 * generic signature, and their result is dropped. Methods returning int or boolean get a boxed
 * value back, which invoke casts unchecked to R and the caller unboxes.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.eventmgr.EventMgrHome;
import com.alvilin.server.ejb.eventmgr.EventMgrInterface;
import com.alvilin.server.scheduler.ScheduledTask;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.List;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.jdom.Element;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * EventMgr bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call creates
 * its own bean and removes it afterwards. Every failure leaves as a BusinessDelegateException.
 */
@SuppressWarnings("unchecked")
public class EventMgrDelegateDefault implements EventMgrDelegate
{
    /**
     * The type R chosen here fixes invoke's return type, so the core lambda decides what each
     * public method gets back.
     */
    private interface CoreCall<R>
    {
        R call(EventMgrDelegate core) throws Exception;
    }

    /**
     * Returns Object because invoke casts its result unchecked to the core lambda's R. A bean
     * lambda must therefore yield the same type as its core twin, or the caller's unboxing or
     * assignment fails.
     */
    private interface BeanCall
    {
        Object call(EventMgrInterface bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected EventMgrHome getHome() throws ServiceLocatorException
    {
        // Narrows the raw JNDI object to the home type before proxyEJBHome wraps it. A
        // NamingException from the lookup is rethrown as a ServiceLocatorException, which invoke
        // then converts in turn.
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (EventMgrHome) loc.proxyEJBHome(
                (EventMgrHome) PortableRemoteObject.narrow(loc.lookup("ejb/EventMgr"), EventMgrHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // Checked on every call, not cached. Exceptions from the core route also reach the
            // catch below, so callers see BusinessDelegateException on both routes.
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("EventMgrCore", EventMgrDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A new home lookup and a new bean are made for each call. If getHome or
                    // create throws, no bean exists and remove is never reached.
                    EventMgrInterface bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        bean.remove();
                    }
                }
            };
            // The platform is read from its property on each call. Only WebSphere 6.1 runs the
            // action under the current subject; every other platform runs it directly on this
            // thread.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Core failures, lookup failures, bean failures and remove failures all leave through
            // this one conversion.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public void reload() throws AlraNoException
    {
        // Both lambdas return null only to satisfy the generic call types; invoke's result is
        // discarded.
        invoke(core -> { core.reload(); return null; }, bean -> { bean.reload(); return null; });
    }

    public void executeUCA(final ID<POType.UCA> uca, final String reason) throws AlraNoException
    {
        invoke(core -> { core.executeUCA(uca, reason); return null; }, bean -> { bean.executeUCA(uca, reason); return null; });
    }

    public void updateBlackoutCalendars() throws AlraNoException
    {
        invoke(core -> { core.updateBlackoutCalendars(); return null; }, bean -> { bean.updateBlackoutCalendars(); return null; });
    }

    public int cancelTasks(final List<String> keywordList) throws AlraNoException
    {
        // The count comes back boxed from whichever route ran and is unboxed here.
        return invoke(core -> core.cancelTasks(keywordList), bean -> bean.cancelTasks(keywordList));
    }

    public int rescheduleTasks(final List<String> keywords, final Date newScheduledTime, final boolean adjustTime) throws AlraNoException
    {
        return invoke(core -> core.rescheduleTasks(keywords, newScheduledTime, adjustTime),
            bean -> bean.rescheduleTasks(keywords, newScheduledTime, adjustTime));
    }

    public boolean scheduleTask(final ScheduledTask task, final boolean adjustTime) throws AlraNoException
    {
        return invoke(core -> core.scheduleTask(task, adjustTime), bean -> bean.scheduleTask(task, adjustTime));
    }

    public int scheduleTasks(final List<ScheduledTask> tasks, final boolean adjustTimes) throws AlraNoException
    {
        return invoke(core -> core.scheduleTasks(tasks, adjustTimes), bean -> bean.scheduleTasks(tasks, adjustTimes));
    }

    public void pauseScheduler(final int instanceId) throws AlraNoException
    {
        invoke(core -> { core.pauseScheduler(instanceId); return null; }, bean -> { bean.pauseScheduler(instanceId); return null; });
    }

    public void pauseAllSchedulers() throws AlraNoException
    {
        invoke(core -> { core.pauseAllSchedulers(); return null; }, bean -> { bean.pauseAllSchedulers(); return null; });
    }

    public void resumeScheduler(final int instanceId) throws AlraNoException
    {
        invoke(core -> { core.resumeScheduler(instanceId); return null; }, bean -> { bean.resumeScheduler(instanceId); return null; });
    }

    public void resumeAllSchedulers() throws AlraNoException
    {
        invoke(core -> { core.resumeAllSchedulers(); return null; }, bean -> { bean.resumeAllSchedulers(); return null; });
    }

    public Element getStatusReport() throws AlraNoException
    {
        return invoke(core -> core.getStatusReport(), bean -> bean.getStatusReport());
    }
}
