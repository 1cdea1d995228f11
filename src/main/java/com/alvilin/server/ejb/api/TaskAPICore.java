/*
 * Changes who holds a task, when it is due and what its priority is, for one task or for a
 * collection of tasks. Each single-task method loads the task through openTask, which gives null
 * for a closed task, then applies its change and saves it with TaskUtil.saveTask. Where an action
 * check is required, authorize throws before any change is made. The collection methods pass each
 * ID to a single-task change through count, which logs and skips every task whose change throws
 * AlraNoException and returns how many changes reported true.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.AuthorizationAPIDelegate;
import com.alvilin.client.delegate.AuthorizationAPIDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.TaskAPIDelegate;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.api.ActionPolicy;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UtilityCore;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;

/**
 * The TaskAPI bean's core: who holds a task, its due date and its priority. A closed task is left
 * as it is (false). With checkAuthorization the current user must be allowed the action on the
 * task; the calls on many tasks always check it, and count the tasks changed.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.TaskAPIBean")
@SuppressWarnings({"unchecked", "rawtypes"})
public class TaskAPICore implements TaskAPIDelegate
{
    // Receives the failures that count catches.
    private static final Logger log = Logger.getLogger(TaskAPICore.class);

    /** The user of a task that waits in its group. */
    private static final ID<POType.User> NO_USER = ID.get(POType.User, -1);

    // One task's change as count runs it; it returns true when the change took effect.
    private interface TaskChange
    {
        boolean change(BigDecimal taskId) throws AlraNoException;
    }

    private static BigDecimal getCurrentUserId() throws AlraNoException
    {
        // Reads the current user's ID with a null argument and converts it to the BigDecimal form
        // that task IDs and TaskCore use.
        return ID.getBigDecimal(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null));
    }

    private static AuthorizationAPIDelegate authorization()
    {
        return AuthorizationAPIDelegateFactory.getInstance().newInstance();
    }

    // Does nothing when checkAuthorization is false; otherwise a refused action throws instead of
    // returning false.
    private static void authorize(boolean checkAuthorization, int action, BigDecimal taskId) throws AlraNoException
    {
        if (checkAuthorization && !authorization().canExecuteAction(action, taskId))
        {
            throw new AlraNoException("You are not authorized to perform this action");
        }
    }

    /** The task, or null when it is closed. */
    private static Task openTask(BigDecimal taskId) throws AlraNoException
    {
        Task task = TaskUtil.getTask(ID.get(POType.Task, taskId));
        // A closed task yields null, which the callers turn into false.
        return TaskCore.STATUS_CLOSED.equals(task.getStatus()) ? null : task;
    }

    private static int count(Collection taskIds, TaskChange change)
    {
        int changed = 0;
        // For IDs a, b and c, where a changes, b is closed and c fails authorization: a counts, b
        // returns false, and c throws, is caught and logged. The result is 1.
        for (Object taskId : taskIds)
        {
            try
            {
                // Each element must be a BigDecimal; any other type fails the cast, and that
                // exception is not caught here.
                if (change.change((BigDecimal) taskId))
                {
                    changed++;
                }
            }
            catch (AlraNoException e)
            {
                // Only AlraNoException is caught, so the loop goes on to the next ID, while any
                // other exception ends the whole call.
                log.error("Task " + taskId + " not changed", e);
            }
        }
        return changed;
    }

    /** The current user takes the task, when it waits in one of the user's groups or is the user's. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public boolean assignTask(BigDecimal taskId) throws AlraNoException
    {
        Task task = openTask(taskId);
        BigDecimal userId = getCurrentUserId();
        // TaskCore.isOwner decides from the task's user, its group and the current user. A closed
        // task and a refusal both give false, and nothing is saved.
        if (task == null || !TaskCore.isOwner(ID.getBigDecimal(task.getUserId()), ID.getBigDecimal(task.getGroupId()), userId))
        {
            return false;
        }
        task.setUserId(ID.get(POType.User, userId));
        TaskUtil.saveTask(task);
        return true;
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public boolean assignTask(BigDecimal taskId, BigDecimal userId) throws AlraNoException
    {
        Task task = openTask(taskId);
        if (task == null)
        {
            return false;
        }
        task.setUserId(ID.get(POType.User, userId));
        TaskUtil.saveTask(task);
        return true;
    }

    /** The task goes back to the role it was routed to, for any of its members to take. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public boolean reassignTask(BigDecimal taskId, boolean checkAuthorization) throws AlraNoException
    {
        // Checked before the task is read, so an unauthorized caller gets an exception even for a
        // closed task.
        authorize(checkAuthorization, ActionPolicy.ACTION_REASSIGN_TASK, taskId);
        Task task = openTask(taskId);
        // Only a task whose group is a role can go back; a task held under any other group type is
        // left alone and gives false.
        if (task == null || !TaskCore.TASK_ASSIGNED_TO_ROLE_TYPE_ID.equals(task.getGroupIdType()))
        {
            return false;
        }
        // Setting the user to NO_USER while keeping the role leaves the task waiting in that role.
        task.setUserId(NO_USER);
        TaskUtil.saveTask(task);
        return true;
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public boolean reassignTaskToRole(BigDecimal taskId, BigDecimal roleId, boolean checkAuthorization) throws AlraNoException
    {
        // Two checks are made here: a refused action throws, while a refusal to move this task to
        // this particular role only gives false.
        authorize(checkAuthorization, ActionPolicy.ACTION_REASSIGN_TASK_USER_ROLE, taskId);
        if (checkAuthorization && !authorization().canReassignToRole(taskId, roleId))
        {
            return false;
        }
        Task task = openTask(taskId);
        if (task == null)
        {
            return false;
        }
        // The user, group and group type change together, so the task waits in the new role as a
        // role-routed task that reassignTask can later send back.
        task.setUserId(NO_USER);
        task.setGroupId(ID.get(POType.UserGroup, roleId));
        task.setGroupIdType(TaskCore.TASK_ASSIGNED_TO_ROLE_TYPE_ID);
        TaskUtil.saveTask(task);
        return true;
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public boolean reassignTaskToUser(BigDecimal taskId, BigDecimal userId, boolean checkAuthorization) throws AlraNoException
    {
        authorize(checkAuthorization, ActionPolicy.ACTION_REASSIGN_TASK_USER_ROLE, taskId);
        // Follows the same split as for roles; once allowed, the work is done by
        // assignTask(taskId, userId), so a closed task still gives false.
        if (checkAuthorization && !authorization().canReassignToUser(taskId, userId))
        {
            return false;
        }
        return assignTask(taskId, userId);
    }

    /** A due date is accepted for an open task when it is not before the task was received. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws AlraNoException
    {
        Task task = openTask(taskId);
        // A null due date is refused, and a task with no received time accepts any date. For a
        // task received at 10:00, a due date of 09:59 is refused and 10:00 itself is accepted.
        return task != null && dueDate != null && (task.getRcvdDatetime() == null || !dueDate.before(task.getRcvdDatetime()));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public boolean changeTaskDueDate(BigDecimal taskId, Date dueDate, boolean propagate, boolean checkAuthorization) throws AlraNoException
    {
        authorize(checkAuthorization, ActionPolicy.ACTION_CHANGE_TASK_DUEDATE, taskId);
        // This check also rejects a closed task, which is why the task read just below is not
        // null.
        if (!dueDateOkForTask(taskId, dueDate))
        {
            return false;
        }
        Task task = openTask(taskId);
        // The due date and the due time are both set from the one Date value.
        task.setDueDate(dueDate);
        task.setDueTime(dueDate);
        TaskUtil.saveTask(task);
        if (propagate)
        {
            // the timers of the task's activity that count from its due date move with it
            BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(task.getBpdInstanceId());
            // The BPD that created the task is resolved in the instance's snapshot or tip. Its
            // UUID goes to UtilityCore.rescheduleTimerByTaskId together with the task, instance
            // and flow object IDs.
            String bpdId = ID.getUUID(Reference.resolve(VersioningContext.forRuntime(instance.getSnapshotId(), instance.getTip()), task.getCreatedByBpdRef()).getId());
            UtilityCore.rescheduleTimerByTaskId(taskId, bpdId, task.getBpdInstanceId(), task.getCreatedByBpdFlowObjectId());
        }
        return true;
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public boolean changeTaskPriority(BigDecimal taskId, ID priorityId, boolean checkAuthorization) throws AlraNoException
    {
        authorize(checkAuthorization, ActionPolicy.ACTION_CHANGE_TASK_PRIORITY, taskId);
        Task task = openTask(taskId);
        if (task == null)
        {
            return false;
        }
        // The priority ID is stored as given, without being checked.
        task.setPriorityId(priorityId);
        TaskUtil.saveTask(task);
        return true;
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int assignTasks(Collection taskIds) throws AlraNoException
    {
        return count(taskIds, taskId -> {
            // assignTask(taskId) makes no action check itself, so the collection form adds the
            // ACTION_ASSIGN_TASK check; a refused task throws inside count and is skipped.
            authorize(true, ActionPolicy.ACTION_ASSIGN_TASK, taskId);
            return assignTask(taskId);
        });
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int assignTasks(Collection taskIds, final BigDecimal userId) throws AlraNoException
    {
        return count(taskIds, taskId -> {
            // Adds the same check, since assignTask(taskId, userId) has none.
            authorize(true, ActionPolicy.ACTION_ASSIGN_TASK, taskId);
            return assignTask(taskId, userId);
        });
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int changeTasksDueDate(Collection taskIds, final Date dueDate, final boolean propagate) throws AlraNoException
    {
        // Passes true for checkAuthorization, so each task is checked and a refused one is logged
        // and skipped.
        return count(taskIds, taskId -> changeTaskDueDate(taskId, dueDate, propagate, true));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int changeTasksPriority(Collection taskIds, final ID priorityId) throws AlraNoException
    {
        return count(taskIds, taskId -> changeTaskPriority(taskId, priorityId, true));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int reassignTasks(Collection taskIds) throws AlraNoException
    {
        // Passes true for checkAuthorization, so only role-routed open tasks that the user may
        // reassign are counted.
        return count(taskIds, taskId -> reassignTask(taskId, true));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int reassignTasksToRole(Collection taskIds, final BigDecimal roleId) throws AlraNoException
    {
        return count(taskIds, taskId -> reassignTaskToRole(taskId, roleId, true));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int reassignTasksToUser(Collection taskIds, final BigDecimal userId) throws AlraNoException
    {
        return count(taskIds, taskId -> reassignTaskToUser(taskId, userId, true));
    }
}
