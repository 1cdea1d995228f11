/*
 * Serves the remote task calls as a session bean. Each public method wraps one core call in a
 * lambda and passes it through handleEjbCall, which times it under "TaskAPIFacadeCore." plus the
 * method name. handleEjbCall then hands the call, together with the logger and the SessionContext,
 * to EjbServerUtils.handleEjbCall. The core is fetched from the Registry inside each lambda, so
 * the lookup is part of the timed call. The only instance state is the SessionContext, which the
 * container sets before any business call.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.TaskAPIFacadeDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.psapi.data.Priority;
import com.alvilin.server.ejb.EjbServerUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of TaskAPIFacadeCore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TaskAPIFacadeBean implements SessionBean
{
    // The logger is static, so every instance of the bean logs to the same category.
    protected static final Category logger = Category.getInstance(TaskAPIFacadeBean.class.getName());

    // This field is null until setSessionContext runs, and every call hands it to EjbServerUtils.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // The lifecycle callbacks are empty because there is no per-instance setup or cleanup beyond
    // the context.
    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // For example, assignTask is timed as "TaskAPIFacadeCore.assignTask", so the string each
        // method passes must match its core method for the timings to line up.
        final int _period = CommonServerInstrumentations.ejbCall.begin("TaskAPIFacadeCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // end is called in finally so the timing period closes even when the core call throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    // The core is not cached; each call asks the Registry for the core registered as
    // "TaskAPIFacadeCore".
    private static TaskAPIFacadeDelegate getCore()
    {
        return Registry.getInstance().getEjbCore("TaskAPIFacadeCore", TaskAPIFacadeDelegate.class);
    }

    public boolean dueDateOkForTask(final BigDecimal taskId, final Date dueDate) throws RemoteException, AlraNoException
    {
        return handleEjbCall("dueDateOkForTask", () -> getCore().dueDateOkForTask(taskId, dueDate));
    }

    // The ID argument is raw here, and TaskAPIFacadeCore casts it to a priority ID before the
    // lookup.
    public Priority findTaskPriorityById(final ID taskPriorityId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findTaskPriorityById", () -> getCore().findTaskPriorityById(taskPriorityId));
    }

    // Batch methods such as this one take a raw Collection of tasks and return the core's int
    // unchanged, and nothing here checks the element type.
    public int assignTasks(final Collection tasks) throws RemoteException, AlraNoException
    {
        return handleEjbCall("assignTasks", () -> getCore().assignTasks(tasks));
    }

    // missed is forwarded exactly as given, and the core passes it straight on to the TaskAPI.
    public int changeTasksDueDate(final Collection tasks, final Date newDueDate, final boolean missed) throws RemoteException, AlraNoException
    {
        return handleEjbCall("changeTasksDueDate", () -> getCore().changeTasksDueDate(tasks, newDueDate, missed));
    }

    public int changeTasksPriority(final Collection tasks, final ID newTaskPriorityId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("changeTasksPriority", () -> getCore().changeTasksPriority(tasks, newTaskPriorityId));
    }

    public int reassignTasks(final Collection tasks) throws RemoteException, AlraNoException
    {
        return handleEjbCall("reassignTasks", () -> getCore().reassignTasks(tasks));
    }

    public int reassignTasksToRole(final Collection tasks, final BigDecimal roleId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("reassignTasksToRole", () -> getCore().reassignTasksToRole(tasks, roleId));
    }

    public int reassignTasksToUser(final Collection tasks, final BigDecimal newUserId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("reassignTasksToUser", () -> getCore().reassignTasksToUser(tasks, newUserId));
    }

    // The core serves this lookup and getTaskStatuses from its DAOs rather than from the TaskAPI.
    public Collection getTaskPriorities() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getTaskPriorities", () -> getCore().getTaskPriorities());
    }

    public Collection getTaskStatuses() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getTaskStatuses", () -> getCore().getTaskStatuses());
    }

    public void assignTask(final BigDecimal taskId) throws RemoteException, AlraNoException
    {
        // The executor has to return a value, so each void core call ends with return null, and
        // the bean discards that result.
        handleEjbCall("assignTask", () -> {
            getCore().assignTask(taskId);
            return null;
        });
    }

    // Unlike the batch form, this single-task call gains a constant true as an extra last argument
    // when the core forwards it to the TaskAPI.
    public void changeTaskDueDate(final BigDecimal taskId, final Date newDueDate, final boolean missed) throws RemoteException, AlraNoException
    {
        handleEjbCall("changeTaskDueDate", () -> {
            getCore().changeTaskDueDate(taskId, newDueDate, missed);
            return null;
        });
    }

    public void changeTaskPriority(final BigDecimal taskId, final ID newPriorityId) throws RemoteException, AlraNoException
    {
        handleEjbCall("changeTaskPriority", () -> {
            getCore().changeTaskPriority(taskId, newPriorityId);
            return null;
        });
    }

    // Same shape as assignTask: the bean forwards the call, returns null to the executor and drops
    // the result.
    public void reassignTask(final BigDecimal taskId) throws RemoteException, AlraNoException
    {
        handleEjbCall("reassignTask", () -> {
            getCore().reassignTask(taskId);
            return null;
        });
    }

    public void reassignTaskToRole(final BigDecimal taskId, final BigDecimal roleId) throws RemoteException, AlraNoException
    {
        handleEjbCall("reassignTaskToRole", () -> {
            getCore().reassignTaskToRole(taskId, roleId);
            return null;
        });
    }

    public void reassignTaskToUser(final BigDecimal taskId, final BigDecimal newUserId) throws RemoteException, AlraNoException
    {
        handleEjbCall("reassignTaskToUser", () -> {
            getCore().reassignTaskToUser(taskId, newUserId);
            return null;
        });
    }
}
