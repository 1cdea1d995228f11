/*
 * Implements TaskServicesDelegate in the same way as TaskAPIDelegateDefault: each method passes
 * paired core and bean lambdas to invoke. Unlike that class, it can be given a ServiceLocator at
 * construction, and getHome looks the bean up through it. The void methods return null from both
 * lambdas so they fit the generic invoke.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.taskservices.TaskFilter;
import com.alvilin.server.ejb.taskservices.TaskServicesHome;
import com.alvilin.server.ejb.taskservices.TaskServicesInterface;
import com.alvilin.server.taskservices.DueDateSpecification;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * TaskServices bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call creates its
 * own bean and removes it afterwards. Every failure leaves as a BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TaskServicesDelegateDefault implements TaskServicesDelegate
{
    // Work against the in-process core, typed by the caller's return type R.
    private interface CoreCall<R>
    {
        R call(TaskServicesDelegate core) throws Exception;
    }

    // Work against the remote bean; invoke casts its Object result to R unchecked.
    private interface BeanCall
    {
        Object call(TaskServicesInterface bean) throws Exception;
    }

    /** The locator of the server the bean is looked up on; null for the default one. */
    private final ServiceLocator locator;

    // Chains with a null locator, so every lookup uses the default locator.
    public TaskServicesDelegateDefault()
    {
        this(null);
    }

    // A null locator is allowed and means the default one.
    public TaskServicesDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the locator given,
     * else the default service locator.
     */
    protected TaskServicesHome getHome() throws ServiceLocatorException
    {
        try {
            // The choice is made on each lookup, so with a null field the current default locator
            // is fetched every time.
            ServiceLocator loc = locator == null ? ServiceLocator.getDefaultInstance() : locator;
            // Narrowed to TaskServicesHome, as RMI-IIOP lookups need, then wrapped by the chosen
            // locator's proxyEJBHome.
            return (TaskServicesHome) loc.proxyEJBHome(
                (TaskServicesHome) PortableRemoteObject.narrow(loc.lookup("ejb/TaskServices"), TaskServicesHome.class));
        } catch (NamingException e) {
            // A naming failure becomes a ServiceLocatorException, which invoke converts in turn.
            throw new ServiceLocatorException(e);
        }
    }

    // Runs the core path or the bean path and casts the result to R. Any exception from either
    // path is caught once here.
    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            if (TWEnvironment.isInsideCore()) {
                // The in-core path ignores the locator entirely and uses the Registry's
                // TaskServicesCore.
                return inCore.call(Registry.getInstance().getEjbCore("TaskServicesCore", TaskServicesDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A new bean per call, created from whichever locator getHome picked.
                    TaskServicesInterface bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // Runs on success and on failure, so each bean is removed. An exception
                        // from remove replaces the call's own outcome.
                        bean.remove();
                    }
                }
            };
            // The platform property is read on each call; only WEBSPHERE61 takes the
            // subject-wrapped path.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            // On any other platform the action runs directly on the current thread.
            return (R) action.run();
        } catch (Exception e) {
            // Callers see only what asBusinessDelegateException produces, including lookup and
            // create failures.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public java.util.List createTasks(final VersioningContext __p1, final DependencyPath __p2, final java.math.BigDecimal __p3, final BPDTokenSnapshot __p4, final String[] __p5, final ID __p6, final String __p7, final DueDateSpecification __p8, final String __p9, final BasedReference __p10, final java.util.Map __p11, final String[] __p12, final boolean __p13, final boolean __p14, final BasedReference __p15, final BasedReference __p16) throws AlraNoException
    {
        // Sixteen positional arguments pass in order to either path; where adjacent types match, a
        // swap here would still compile.
        return invoke(core -> core.createTasks(__p1, __p2, __p3, __p4, __p5, __p6, __p7, __p8, __p9, __p10, __p11, __p12, __p13, __p14, __p15, __p16), bean -> bean.createTasks(__p1, __p2, __p3, __p4, __p5, __p6, __p7, __p8, __p9, __p10, __p11, __p12, __p13, __p14, __p15, __p16));
    }

    public java.util.List createTasks(final VersioningContext __p1, final DependencyPath __p2, final java.math.BigDecimal __p3, final BPDTokenSnapshot __p4, final String[] __p5, final ID __p6, final String __p7, final String __p8, final BasedReference __p9, final java.util.Map __p10, final String[] __p11, final BasedReference __p12, final BasedReference __p13) throws AlraNoException
    {
        return invoke(core -> core.createTasks(__p1, __p2, __p3, __p4, __p5, __p6, __p7, __p8, __p9, __p10, __p11, __p12, __p13), bean -> bean.createTasks(__p1, __p2, __p3, __p4, __p5, __p6, __p7, __p8, __p9, __p10, __p11, __p12, __p13));
    }

    public java.util.List findTasks(final TaskFilter p1) throws AlraNoException
    {
        return invoke(core -> core.findTasks(p1), bean -> bean.findTasks(p1));
    }

    public void deleteAllTasksForTestingOnly() throws AlraNoException
    {
        // Each lambda returns null to fit its interface, and invoke's null result is discarded.
        invoke(core -> {
            core.deleteAllTasksForTestingOnly();
            return null;
        }, bean -> {
            bean.deleteAllTasksForTestingOnly();
            return null;
        });
    }

    public void modifyTask(final java.math.BigDecimal __p1, final java.math.BigDecimal __p2, final ID __p3, final java.math.BigDecimal __p4, final String __p5, final DueDateSpecification __p6, final java.math.BigDecimal __p7, final String __p8, final String __p9) throws AlraNoException
    {
        // The nine arguments reach the core and the bean in the same order; the null return exists
        // only to satisfy the lambda types.
        invoke(core -> {
            core.modifyTask(__p1, __p2, __p3, __p4, __p5, __p6, __p7, __p8, __p9);
            return null;
        }, bean -> {
            bean.modifyTask(__p1, __p2, __p3, __p4, __p5, __p6, __p7, __p8, __p9);
            return null;
        });
    }
}
