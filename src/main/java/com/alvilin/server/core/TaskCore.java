package com.alvilin.server.core;

import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * The life of a task: made for an activity of a process instance, held by a user or waiting in a
 * group (a negative user id means no user holds it), and closed (status "32").
 */
public class TaskCore
{
    /** The task's group id is a role it is routed to. */
    public static final BigDecimal TASK_ASSIGNED_TO_ROLE_TYPE_ID = BigDecimal.valueOf(1);

    /** The task went to a user; its group id holds no role. */
    public static final BigDecimal TASK_NO_ROLE_TYPE_ID = BigDecimal.valueOf(2);

    public static final String STATUS_NEW = "11";

    public static final String STATUS_CLOSED = "32";

    /**
     * Creates and saves the open task that the activity flowObjectId, holding token, waits for:
     * routed to groupId when given, else held by userId; of the activity's priority, else NORMAL.
     */
    public static Task createTask(VersioningContext rootContext, Reference<POType.BPD> bpdRef, BPDToken token,
                                  String activityName, String subject, ID<POType.User> userId,
                                  ID<POType.UserGroup> groupId, Timestamp dueDate, ID<POType.Priority> priorityId) throws AlraNoException
    {
        Task task = TaskFactory.getInstance().create();
        task.setBpdInstanceId(ID.get(POType.BPDInstance, token.getBpdInstanceId().getData()));
        task.setTokenId(Integer.valueOf(token.getTokenId()));
        task.setCreatedByBpdFlowObjectId(token.getLocationId().getObjectId());
        task.setCreatedByBpdRef(bpdRef);
        task.setSnapshotId(rootContext.getSnapshotId());
        task.setTip(rootContext.isTip());
        task.setActivityName(activityName);
        task.setSubject(subject);
        if (groupId != null)
        {
            task.setUserId(ID.get(POType.User, -1));
            task.setGroupId(groupId);
            task.setGroupIdType(TASK_ASSIGNED_TO_ROLE_TYPE_ID);
        }
        else
        {
            task.setUserId(userId);
            task.setGroupIdType(TASK_NO_ROLE_TYPE_ID);
        }
        task.setStatus(STATUS_NEW);
        task.setRcvdDatetime(new Timestamp(System.currentTimeMillis()));
        task.setDueDate(dueDate);
        task.setPriorityId(priorityId == null ? Priority.PRIORITY_ID_NORMAL : priorityId);
        TaskUtil.saveTask(task);
        return task;
    }

    /**
     * Routes the task to the address (the form Address reads): to a group, where it waits for a
     * member (its holder let go when resetTask), or to a user, who holds it.
     */
    public static void reassignTask(BigDecimal taskId, String address, boolean resetTask) throws AlraNoException
    {
        Address target = new Address(address);
        Task task = TaskUtil.getTask(ID.get(POType.Task, taskId));
        if (target.isToGroup())
        {
            task.setGroupId(GroupCore.getOrCreateGroup(target.getName()).getGroupId());
            task.setGroupIdType(TASK_ASSIGNED_TO_ROLE_TYPE_ID);
            if (resetTask)
                task.setUserId(ID.get(POType.User, -1));
        }
        else
        {
            task.setUserId(ID.get(POType.User, UserCore.getOrCreateUserId(target.getName())));
        }
        TaskUtil.saveTask(task);
    }

    /** Whether the user holds the task, or may take it from the group it waits in. */
    public static boolean isOwner(BigDecimal taskUserId, BigDecimal taskGroupId, BigDecimal userId)
    {
        if (taskUserId != null && taskUserId.signum() >= 0)
            return taskUserId.compareTo(userId) == 0;
        return taskGroupId != null && TaskRoleUtil.isUserMemberOfGroup(userId, ID.get(POType.UserGroup, taskGroupId));
    }

    /** Sets the task's status; closing it stamps when and by whom. */
    public static void changeTaskStatus(String status, Task task, BigDecimal userId)
    {
        task.setStatus(status);
        if (STATUS_CLOSED.equals(status))
        {
            task.setCloseDatetime(new Timestamp(System.currentTimeMillis()));
            task.setClosedBy(userId == null ? null : ID.get(POType.User, userId));
        }
    }
}
