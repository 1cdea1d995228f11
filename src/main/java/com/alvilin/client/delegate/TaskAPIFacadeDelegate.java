/*
 * Declares the facade contract that TaskAPIFacadeDelegateFactory serves through BeanDelegateProxy;
 * the DelegateBean annotation names the JNDI constant and remote interface of its bean. Compared
 * with TaskAPIDelegate, its single-task changes return nothing, none of its methods takes
 * checkAuthorization, and it adds lookups of priorities and statuses.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.Priority;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * The TaskAPIFacade: work on tasks: assign, reassign, due dates, priorities.
 */
@DelegateBean(jndiConstant = "EJB_TASK_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface")
public interface TaskAPIFacadeDelegate extends AbstractDelegate
{
    boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws AlraNoException;

    /**
     * Answers the psapi Priority data object for the given ID, not the persistence Priority type.
     */
    Priority findTaskPriorityById(ID taskPriorityId) throws AlraNoException;

    /**
     * The bulk operations answer an int count over the given raw Collection.
     */
    int assignTasks(Collection tasks) throws AlraNoException;

    /**
     * The boolean here is named missed, where TaskAPIDelegate's matching method calls its flag
     * propagate.
     */
    int changeTasksDueDate(Collection tasks, Date newDueDate, boolean missed) throws AlraNoException;

    int changeTasksPriority(Collection tasks, ID newTaskPriorityId) throws AlraNoException;

    int reassignTasks(Collection tasks) throws AlraNoException;

    int reassignTasksToRole(Collection tasks, BigDecimal roleId) throws AlraNoException;

    int reassignTasksToUser(Collection tasks, BigDecimal newUserId) throws AlraNoException;

    /**
     * Both lookups answer a raw Collection whose element type the signature does not fix.
     */
    Collection getTaskPriorities() throws AlraNoException;

    Collection getTaskStatuses() throws AlraNoException;

    /**
     * Single-task changes are void, so success means only that no AlraNoException was thrown.
     */
    void assignTask(BigDecimal taskId) throws AlraNoException;

    void changeTaskDueDate(BigDecimal taskId, Date newDueDate, boolean missed) throws AlraNoException;

    void changeTaskPriority(BigDecimal taskId, ID newPriorityId) throws AlraNoException;

    void reassignTask(BigDecimal taskId) throws AlraNoException;

    void reassignTaskToRole(BigDecimal taskId, BigDecimal roleId) throws AlraNoException;

    void reassignTaskToUser(BigDecimal taskId, BigDecimal newUserId) throws AlraNoException;
}
