/*
 * Declares the remote task operations of the TaskAPI bean, each able to fail with RemoteException
 * for the remote call and with AlraNoException. Single-task calls take one BigDecimal task id and
 * answer a boolean, while the batch calls take a raw Collection named taskIds and answer an int.
 * Only the single-task change and reassign calls carry a checkAuthorization flag; no batch call
 * has one.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBObject;

/**
 * Remote interface of the TaskAPI session bean: the methods its generated stub, tie and wrapper
 * carry.
 */
public interface TaskAPIInterface extends EJBObject
{
    /**
     * The two overloads of assignTask, like those of assignTasks, differ only by an extra userId
     * argument.
     */
    boolean assignTask(BigDecimal taskId) throws RemoteException, AlraNoException;

    boolean assignTask(BigDecimal taskId, BigDecimal userId) throws RemoteException, AlraNoException;

    boolean changeTaskDueDate(BigDecimal taskId, Date dueDate, boolean propagate, boolean checkAuthorization) throws RemoteException, AlraNoException;

    /**
     * The priority is passed as an ID, not as a BigDecimal like the task, user and role ids.
     */
    boolean changeTaskPriority(BigDecimal taskId, ID priorityId, boolean checkAuthorization) throws RemoteException, AlraNoException;

    boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws RemoteException, AlraNoException;

    boolean reassignTask(BigDecimal taskId, boolean checkAuthorization) throws RemoteException, AlraNoException;

    boolean reassignTaskToRole(BigDecimal taskId, BigDecimal roleId, boolean checkAuthorization) throws RemoteException, AlraNoException;

    boolean reassignTaskToUser(BigDecimal taskId, BigDecimal userId, boolean checkAuthorization) throws RemoteException, AlraNoException;

    /**
     * The raw Collection leaves the element type unchecked by the compiler.
     */
    int assignTasks(Collection taskIds) throws RemoteException, AlraNoException;

    int assignTasks(Collection taskIds, BigDecimal userId) throws RemoteException, AlraNoException;

    /**
     * propagate is the one flag that the single and batch due-date calls share.
     */
    int changeTasksDueDate(Collection taskIds, Date dueDate, boolean propagate) throws RemoteException, AlraNoException;

    int changeTasksPriority(Collection taskIds, ID priorityId) throws RemoteException, AlraNoException;

    int reassignTasks(Collection taskIds) throws RemoteException, AlraNoException;

    int reassignTasksToRole(Collection taskIds, BigDecimal roleId) throws RemoteException, AlraNoException;

    int reassignTasksToUser(Collection taskIds, BigDecimal userId) throws RemoteException, AlraNoException;
}
