/*
 * Carries out task operations for the TaskAPIFacade bean in two ways. Changes to tasks, and the
 * due date check, go through a TaskAPI delegate fetched from its factory in every method. Priority
 * lookups and the status list read straight from PriorityDAOImpl and TaskStatusDAOImpl. Every
 * change and dueDateOkForTask run with REQUIRED propagation, joining the caller's transaction or
 * starting one. The three lookups run with SUPPORTS, using a transaction only if one is already
 * open.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.TaskAPIDelegate;
import com.alvilin.client.delegate.TaskAPIDelegateFactory;
import com.alvilin.client.delegate.TaskAPIFacadeDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.Priority;
import com.alvilin.server.CoreBean;
import com.alvilin.server.psapi.dao.DAOException;
import com.alvilin.server.psapi.dao.PriorityDAOImpl;
import com.alvilin.server.psapi.dao.TaskStatusDAOImpl;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import org.springframework.transaction.annotation.Propagation;

/**
 * The core of the TaskAPIFacade bean: work on tasks through the TaskAPI, which checks that the
 * calling user may do it; the priorities and statuses a task can have.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.psapi.TaskAPIFacadeBean")
public class TaskAPIFacadeCore implements TaskAPIFacadeDelegate
{
    /**
     * tasks() is called afresh in every method, and no field holds the delegate between calls.
     */
    private static TaskAPIDelegate tasks()
    {
        return TaskAPIDelegateFactory.getInstance().newInstance();
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws AlraNoException
    {
        return tasks().dueDateOkForTask(taskId, dueDate);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Priority findTaskPriorityById(ID taskPriorityId) throws AlraNoException
    {
        try
        {
            // The generic cast is unchecked at run time, so an ID of another type is not rejected
            // here and reaches the DAO as it is.
            return new PriorityDAOImpl().findPriorityById((ID<POType.Priority>) taskPriorityId);
        }
        catch (DAOException e)
        {
            // DAO failures are rethrown as AlraNoException, so callers see only the checked
            // exception the delegate method declares.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int assignTasks(Collection tasks) throws AlraNoException
    {
        // The TaskAPI's int comes back unchanged, and the raw Collection is passed on without its
        // elements being checked.
        return tasks().assignTasks(tasks);
    }

    /** The third argument passes the due date on to the task's activity, as the TaskAPI's propagate does. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public int changeTasksDueDate(Collection tasks, Date newDueDate, boolean missed) throws AlraNoException
    {
        return tasks().changeTasksDueDate(tasks, newDueDate, missed);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int changeTasksPriority(Collection tasks, ID newTaskPriorityId) throws AlraNoException
    {
        return tasks().changeTasksPriority(tasks, newTaskPriorityId);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int reassignTasks(Collection tasks) throws AlraNoException
    {
        return tasks().reassignTasks(tasks);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int reassignTasksToRole(Collection tasks, BigDecimal roleId) throws AlraNoException
    {
        return tasks().reassignTasksToRole(tasks, roleId);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int reassignTasksToUser(Collection tasks, BigDecimal newUserId) throws AlraNoException
    {
        return tasks().reassignTasksToUser(tasks, newUserId);
    }

    /** Priority names, highest first. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getTaskPriorities() throws AlraNoException
    {
        try
        {
            // This uses the same DAOException-to-AlraNoException conversion as
            // findTaskPriorityById.
            return new PriorityDAOImpl().findPriorities();
        }
        catch (DAOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getTaskStatuses() throws AlraNoException
    {
        // This lookup is called without a DAOException handler, unlike the two priority lookups.
        return new TaskStatusDAOImpl().findTaskStatus();
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void assignTask(BigDecimal taskId) throws AlraNoException
    {
        // Of the single-task changes, only assignTask forwards without a trailing true argument.
        tasks().assignTask(taskId);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void changeTaskDueDate(BigDecimal taskId, Date newDueDate, boolean missed) throws AlraNoException
    {
        // The TaskAPI receives missed as given plus a constant true, whereas the batch form
        // changeTasksDueDate passes only missed.
        tasks().changeTaskDueDate(taskId, newDueDate, missed, true);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void changeTaskPriority(BigDecimal taskId, ID newPriorityId) throws AlraNoException
    {
        // The priority ID is passed on raw, followed by the same constant true.
        tasks().changeTaskPriority(taskId, newPriorityId, true);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void reassignTask(BigDecimal taskId) throws AlraNoException
    {
        // reassignTask, reassignTaskToRole and reassignTaskToUser all append the same trailing
        // true.
        tasks().reassignTask(taskId, true);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void reassignTaskToRole(BigDecimal taskId, BigDecimal roleId) throws AlraNoException
    {
        tasks().reassignTaskToRole(taskId, roleId, true);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void reassignTaskToUser(BigDecimal taskId, BigDecimal newUserId) throws AlraNoException
    {
        tasks().reassignTaskToUser(taskId, newUserId, true);
    }
}
