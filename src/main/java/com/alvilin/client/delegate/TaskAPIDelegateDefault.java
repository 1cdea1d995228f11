/*
 * Implements each TaskAPIDelegate method as a pair of lambdas, one working on the in-process
 * TaskAPICore taken from the Registry and one on a remote TaskAPI bean, and hands both to invoke,
 * which runs exactly one of them. On the remote path invoke gets the home through getHome, creates
 * the bean, makes the call and removes the bean. The public methods only capture their arguments
 * and unbox the result, so any change to routing, security wrapping or error handling belongs in
 * invoke alone.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.api.TaskAPIHome;
import com.alvilin.server.ejb.api.TaskAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Date;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * TaskAPI bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call creates its
 * own bean and removes it afterwards. Every failure leaves as a BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TaskAPIDelegateDefault implements TaskAPIDelegate
{
    // Work against the in-process core, typed by the caller's return type R so that path needs no
    // cast.
    private interface CoreCall<R>
    {
        R call(TaskAPIDelegate core) throws Exception;
    }

    // Work against the remote bean. It answers Object so one action type serves every method, and
    // invoke casts the result to R unchecked.
    private interface BeanCall
    {
        Object call(TaskAPIInterface bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected TaskAPIHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            // The JNDI object is narrowed to TaskAPIHome, as RMI-IIOP lookups need, and then
            // wrapped by the locator's proxyEJBHome before use.
            return (TaskAPIHome) loc.proxyEJBHome(
                (TaskAPIHome) PortableRemoteObject.narrow(loc.lookup("ejb/TaskAPI"), TaskAPIHome.class));
        } catch (NamingException e) {
            // A naming failure becomes a ServiceLocatorException, which invoke then converts like
            // any other failure.
            throw new ServiceLocatorException(e);
        }
    }

    // Picks the core path or the bean path, runs it, and casts its result to the caller's R. Any
    // exception from either path, checked or not, is caught once here.
    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // Inside the core the bean is skipped entirely, and the core object is fetched from
            // the Registry again on every call.
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("TaskAPICore", TaskAPIDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A new home lookup and a new bean for every call; nothing is kept between
                    // calls.
                    TaskAPIInterface bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // Runs whether the call returned or threw, so every created bean is
                        // removed. An exception thrown by remove replaces the call's own result or
                        // exception.
                        bean.remove();
                    }
                }
            };
            // The platform is read from its property on each call; only WEBSPHERE61 takes the
            // subject-wrapped path.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            // On any other platform the action runs directly on the current thread.
            return (R) action.run();
        } catch (Exception e) {
            // Callers therefore see only what asBusinessDelegateException produces, even for
            // failures in getHome or create.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public boolean assignTask(final BigDecimal taskId) throws AlraNoException
    {
        // R is inferred as Boolean here, and the value is unboxed after invoke returns.
        return invoke(core -> core.assignTask(taskId), bean -> bean.assignTask(taskId));
    }

    public boolean assignTask(final BigDecimal taskId, final BigDecimal userId) throws AlraNoException
    {
        return invoke(core -> core.assignTask(taskId, userId), bean -> bean.assignTask(taskId, userId));
    }

    public boolean changeTaskDueDate(final BigDecimal taskId, final Date dueDate, final boolean propagate, final boolean checkAuthorization) throws AlraNoException
    {
        return invoke(core -> core.changeTaskDueDate(taskId, dueDate, propagate, checkAuthorization), bean -> bean.changeTaskDueDate(taskId, dueDate, propagate, checkAuthorization));
    }

    public boolean changeTaskPriority(final BigDecimal taskId, final ID priorityId, final boolean checkAuthorization) throws AlraNoException
    {
        return invoke(core -> core.changeTaskPriority(taskId, priorityId, checkAuthorization), bean -> bean.changeTaskPriority(taskId, priorityId, checkAuthorization));
    }

    public boolean dueDateOkForTask(final BigDecimal taskId, final Date dueDate) throws AlraNoException
    {
        return invoke(core -> core.dueDateOkForTask(taskId, dueDate), bean -> bean.dueDateOkForTask(taskId, dueDate));
    }

    public boolean reassignTask(final BigDecimal taskId, final boolean checkAuthorization) throws AlraNoException
    {
        return invoke(core -> core.reassignTask(taskId, checkAuthorization), bean -> bean.reassignTask(taskId, checkAuthorization));
    }

    public boolean reassignTaskToRole(final BigDecimal taskId, final BigDecimal roleId, final boolean checkAuthorization) throws AlraNoException
    {
        return invoke(core -> core.reassignTaskToRole(taskId, roleId, checkAuthorization), bean -> bean.reassignTaskToRole(taskId, roleId, checkAuthorization));
    }

    public boolean reassignTaskToUser(final BigDecimal taskId, final BigDecimal userId, final boolean checkAuthorization) throws AlraNoException
    {
        return invoke(core -> core.reassignTaskToUser(taskId, userId, checkAuthorization), bean -> bean.reassignTaskToUser(taskId, userId, checkAuthorization));
    }

    // R is Integer here, so the count from either path is unboxed to int.
    public int assignTasks(final Collection taskIds) throws AlraNoException
    {
        return invoke(core -> core.assignTasks(taskIds), bean -> bean.assignTasks(taskIds));
    }

    public int assignTasks(final Collection taskIds, final BigDecimal userId) throws AlraNoException
    {
        return invoke(core -> core.assignTasks(taskIds, userId), bean -> bean.assignTasks(taskIds, userId));
    }

    public int changeTasksDueDate(final Collection taskIds, final Date dueDate, final boolean propagate) throws AlraNoException
    {
        return invoke(core -> core.changeTasksDueDate(taskIds, dueDate, propagate), bean -> bean.changeTasksDueDate(taskIds, dueDate, propagate));
    }

    public int changeTasksPriority(final Collection taskIds, final ID priorityId) throws AlraNoException
    {
        return invoke(core -> core.changeTasksPriority(taskIds, priorityId), bean -> bean.changeTasksPriority(taskIds, priorityId));
    }

    public int reassignTasks(final Collection taskIds) throws AlraNoException
    {
        return invoke(core -> core.reassignTasks(taskIds), bean -> bean.reassignTasks(taskIds));
    }

    public int reassignTasksToRole(final Collection taskIds, final BigDecimal roleId) throws AlraNoException
    {
        return invoke(core -> core.reassignTasksToRole(taskIds, roleId), bean -> bean.reassignTasksToRole(taskIds, roleId));
    }

    public int reassignTasksToUser(final Collection taskIds, final BigDecimal userId) throws AlraNoException
    {
        // Both lambdas capture the same collection and user id, so the core path and the bean path
        // see identical arguments.
        return invoke(core -> core.reassignTasksToUser(taskIds, userId), bean -> bean.reassignTasksToUser(taskIds, userId));
    }
}
