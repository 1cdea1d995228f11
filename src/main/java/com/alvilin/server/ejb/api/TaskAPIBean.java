/*
 * Serves task calls to remote clients. A client can take or assign a task, return it to its role,
 * move it to another role or user, or check or change its due date or priority, each for one task
 * or for a collection of tasks. Every business method forwards its arguments unchanged in a lambda
 * to the TaskAPICore delegate from the Registry. handleEjbCall times the call and runs it through
 * EjbServerUtils with the logger and session context. Single-task calls return the core's true or
 * false, and collection calls return the core's count of tasks changed.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.TaskAPIDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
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
 * Session bean in front of TaskAPICore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TaskAPIBean implements SessionBean
{
    // One logger for every instance, handed to EjbServerUtils on each call.
    protected static final Category logger = Category.getInstance(TaskAPIBean.class.getName());

    // Null until the container calls setSessionContext.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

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
        // Overloads share a label, so both assignTask forms are timed as TaskAPICore.assignTask
        // and both assignTasks forms as TaskAPICore.assignTasks.
        final int _period = CommonServerInstrumentations.ejbCall.begin("TaskAPICore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // In finally so the period ends even when the core throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static TaskAPIDelegate getCore()
    {
        // Fetched from the Registry on each call.
        return Registry.getInstance().getEjbCore("TaskAPICore", TaskAPIDelegate.class);
    }

    public boolean assignTask(final BigDecimal taskId) throws RemoteException, AlraNoException
    {
        // Without a user ID the core gives the task to the current user, and only when
        // TaskCore.isOwner allows that user to take it.
        return handleEjbCall("assignTask", () -> getCore().assignTask(taskId));
    }

    public boolean assignTask(final BigDecimal taskId, final BigDecimal userId) throws RemoteException, AlraNoException
    {
        // With a user ID the core assigns the task directly, with no authorization check of its
        // own.
        return handleEjbCall("assignTask", () -> getCore().assignTask(taskId, userId));
    }

    public boolean changeTaskDueDate(final BigDecimal taskId, final Date dueDate, final boolean propagate, final boolean checkAuthorization) throws RemoteException, AlraNoException
    {
        // checkAuthorization goes straight through; when it is false the core skips the action
        // check.
        return handleEjbCall("changeTaskDueDate", () -> getCore().changeTaskDueDate(taskId, dueDate, propagate, checkAuthorization));
    }

    public boolean changeTaskPriority(final BigDecimal taskId, final ID priorityId, final boolean checkAuthorization) throws RemoteException, AlraNoException
    {
        return handleEjbCall("changeTaskPriority", () -> getCore().changeTaskPriority(taskId, priorityId, checkAuthorization));
    }

    public boolean dueDateOkForTask(final BigDecimal taskId, final Date dueDate) throws RemoteException, AlraNoException
    {
        // A read-only check; nothing is saved.
        return handleEjbCall("dueDateOkForTask", () -> getCore().dueDateOkForTask(taskId, dueDate));
    }

    public boolean reassignTask(final BigDecimal taskId, final boolean checkAuthorization) throws RemoteException, AlraNoException
    {
        return handleEjbCall("reassignTask", () -> getCore().reassignTask(taskId, checkAuthorization));
    }

    public boolean reassignTaskToRole(final BigDecimal taskId, final BigDecimal roleId, final boolean checkAuthorization) throws RemoteException, AlraNoException
    {
        return handleEjbCall("reassignTaskToRole", () -> getCore().reassignTaskToRole(taskId, roleId, checkAuthorization));
    }

    public boolean reassignTaskToUser(final BigDecimal taskId, final BigDecimal userId, final boolean checkAuthorization) throws RemoteException, AlraNoException
    {
        return handleEjbCall("reassignTaskToUser", () -> getCore().reassignTaskToUser(taskId, userId, checkAuthorization));
    }

    // The collection's elements must be BigDecimal task IDs, since the core casts each one.
    public int assignTasks(final Collection taskIds) throws RemoteException, AlraNoException
    {
        // Returns how many tasks changed; when the core fails on a task it logs the failure and
        // skips that task instead of throwing.
        return handleEjbCall("assignTasks", () -> getCore().assignTasks(taskIds));
    }

    public int assignTasks(final Collection taskIds, final BigDecimal userId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("assignTasks", () -> getCore().assignTasks(taskIds, userId));
    }

    public int changeTasksDueDate(final Collection taskIds, final Date dueDate, final boolean propagate) throws RemoteException, AlraNoException
    {
        return handleEjbCall("changeTasksDueDate", () -> getCore().changeTasksDueDate(taskIds, dueDate, propagate));
    }

    public int changeTasksPriority(final Collection taskIds, final ID priorityId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("changeTasksPriority", () -> getCore().changeTasksPriority(taskIds, priorityId));
    }

    public int reassignTasks(final Collection taskIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("reassignTasks", () -> getCore().reassignTasks(taskIds));
    }

    public int reassignTasksToRole(final Collection taskIds, final BigDecimal roleId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("reassignTasksToRole", () -> getCore().reassignTasksToRole(taskIds, roleId));
    }

    public int reassignTasksToUser(final Collection taskIds, final BigDecimal userId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("reassignTasksToUser", () -> getCore().reassignTasksToUser(taskIds, userId));
    }
}
