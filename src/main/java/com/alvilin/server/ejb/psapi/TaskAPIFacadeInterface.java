/*
 * Declares the remote task calls, and every method declares RemoteException and AlraNoException.
 * Each batch operation takes a raw Collection of tasks and returns an int, and each has a
 * single-task form that takes a BigDecimal task id and returns nothing. Priorities are addressed
 * by persistence ID values, while tasks, roles and users are addressed by BigDecimal ids.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.Priority;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBObject;

/**
 * Remote interface of the TaskAPIFacade session bean (work on tasks: assign, reassign, due dates, priorities): the methods its generated wrapper carries.
 */
public interface TaskAPIFacadeInterface extends EJBObject
{
    boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws RemoteException, AlraNoException;

    Priority findTaskPriorityById(ID taskPriorityId) throws RemoteException, AlraNoException;

    int assignTasks(Collection tasks) throws RemoteException, AlraNoException;

    /**
     * missed travels with the new due date in both this batch call and the single-task
     * changeTaskDueDate.
     */
    int changeTasksDueDate(Collection tasks, Date newDueDate, boolean missed) throws RemoteException, AlraNoException;

    int changeTasksPriority(Collection tasks, ID newTaskPriorityId) throws RemoteException, AlraNoException;

    int reassignTasks(Collection tasks) throws RemoteException, AlraNoException;

    int reassignTasksToRole(Collection tasks, BigDecimal roleId) throws RemoteException, AlraNoException;

    int reassignTasksToUser(Collection tasks, BigDecimal newUserId) throws RemoteException, AlraNoException;

    /**
     * TaskAPIFacadeCore serves this call and getTaskStatuses from DAOs, outside the TaskAPI.
     */
    Collection getTaskPriorities() throws RemoteException, AlraNoException;

    Collection getTaskStatuses() throws RemoteException, AlraNoException;

    void assignTask(BigDecimal taskId) throws RemoteException, AlraNoException;

    void changeTaskDueDate(BigDecimal taskId, Date newDueDate, boolean missed) throws RemoteException, AlraNoException;

    void changeTaskPriority(BigDecimal taskId, ID newPriorityId) throws RemoteException, AlraNoException;

    void reassignTask(BigDecimal taskId) throws RemoteException, AlraNoException;

    void reassignTaskToRole(BigDecimal taskId, BigDecimal roleId) throws RemoteException, AlraNoException;

    void reassignTaskToUser(BigDecimal taskId, BigDecimal newUserId) throws RemoteException, AlraNoException;
}
