/*
 * Declares the task operations that TaskAPIDelegateDefault sends either to the in-process
 * TaskAPICore or to the TaskAPI bean. Single-task forms take a BigDecimal task id and answer a
 * boolean. Collection forms take a raw Collection of ids and answer an int.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * The portal's operations on tasks: assign, reassign to a user or a role, change the priority and the due date. The collection forms return how many tasks the operation reached.
 */
public interface TaskAPIDelegate
{
    boolean assignTask(BigDecimal taskId) throws AlraNoException;

    boolean assignTask(BigDecimal taskId, BigDecimal userId) throws AlraNoException;

    /**
     * The only single-task form with a propagate flag, which it passes alongside
     * checkAuthorization.
     */
    boolean changeTaskDueDate(BigDecimal taskId, Date dueDate, boolean propagate, boolean checkAuthorization) throws AlraNoException;

    boolean changeTaskPriority(BigDecimal taskId, ID priorityId, boolean checkAuthorization) throws AlraNoException;

    boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws AlraNoException;

    boolean reassignTask(BigDecimal taskId, boolean checkAuthorization) throws AlraNoException;

    boolean reassignTaskToRole(BigDecimal taskId, BigDecimal roleId, boolean checkAuthorization) throws AlraNoException;

    boolean reassignTaskToUser(BigDecimal taskId, BigDecimal userId, boolean checkAuthorization) throws AlraNoException;

    /**
     * The collection forms take no checkAuthorization flag, unlike their single-task counterparts.
     */
    int assignTasks(Collection taskIds) throws AlraNoException;

    int assignTasks(Collection taskIds, BigDecimal userId) throws AlraNoException;

    /**
     * The bulk due-date change keeps propagate but drops checkAuthorization.
     */
    int changeTasksDueDate(Collection taskIds, Date dueDate, boolean propagate) throws AlraNoException;

    int changeTasksPriority(Collection taskIds, ID priorityId) throws AlraNoException;

    int reassignTasks(Collection taskIds) throws AlraNoException;

    int reassignTasksToRole(Collection taskIds, BigDecimal roleId) throws AlraNoException;

    int reassignTasksToUser(Collection taskIds, BigDecimal userId) throws AlraNoException;
}
