package com.alvilin.server.ejb.taskservices;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.delegate.TaskServicesDelegate;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.CoreBean;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.taskservices.DueDateSpecification;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The TaskServices bean's core: the tasks an activity of a process instance waits for. A task goes
 * to the group when one is given, else one task to each user named; its due date comes from the
 * due-date specification over the work schedule. The parameters follow the bean's order: root
 * context, dependency path, instance id, the token, user names, group, activity name, due date,
 * subject, the BPD, the activity's input values, then values the tasks do not keep.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.taskservices.TaskServicesBean")
@SuppressWarnings({"unchecked", "rawtypes"})
public class TaskServicesCore implements TaskServicesDelegate
{
    @TransactionType(propagation = Propagation.REQUIRED)
    public List createTasks(VersioningContext rootContext, DependencyPath path, BigDecimal bpdInstanceId, BPDTokenSnapshot token,
                            String[] userNames, ID groupId, String activityName, DueDateSpecification dueDate, String subject,
                            BasedReference bpdRef, Map inputValues, String[] unused1, boolean unused2, boolean unused3,
                            BasedReference unused4, BasedReference unused5) throws AlraNoException
    {
        Timestamp due = new Timestamp(MultiCalendarUtils.calculateDuedate(dueDate).getTimeInMillis());
        List<String> taskIds = new ArrayList<String>();
        if (groupId != null)
        {
            taskIds.add(createTask(rootContext, token, activityName, subject, bpdRef, null, groupId, due));
        }
        else
        {
            for (String userName : userNames)
            {
                taskIds.add(createTask(rootContext, token, activityName, subject, bpdRef,
                    ID.get(POType.User, UserCore.getOrCreateUserId(userName)), null, due));
            }
        }
        return taskIds;
    }

    /** As above, due now. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public List createTasks(VersioningContext rootContext, DependencyPath path, BigDecimal bpdInstanceId, BPDTokenSnapshot token,
                            String[] userNames, ID groupId, String activityName, String subject, BasedReference bpdRef,
                            Map inputValues, String[] unused1, BasedReference unused2, BasedReference unused3) throws AlraNoException
    {
        return createTasks(rootContext, path, bpdInstanceId, token, userNames, groupId, activityName, null, subject, bpdRef,
            inputValues, unused1, false, false, unused2, unused3);
    }

    private static String createTask(VersioningContext rootContext, BPDTokenSnapshot token, String activityName, String subject,
                                     BasedReference bpdRef, ID<POType.User> userId, ID<POType.UserGroup> groupId, Timestamp due)
        throws AlraNoException
    {
        Task task = TaskCore.createTask(rootContext, bpdRef, token.getToken(), activityName, subject, userId, groupId, due, null);
        return ID.getBigDecimal(task.getId()).toString();
    }

    /** The tasks of the filter's instance, open and closed. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List findTasks(TaskFilter filter) throws AlraNoException
    {
        return TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, filter.getBpdInstanceId().getData()));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void deleteAllTasksForTestingOnly() throws AlraNoException
    {
        ((SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate")).update("delete from LSW_TASK");
    }

    /**
     * Changes a task: who holds it (a user, or a group when groupId is given), its priority,
     * subject, due date and status; a null leaves that field as it is.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void modifyTask(BigDecimal taskId, BigDecimal userId, ID priorityId, BigDecimal groupId, String subject,
                           DueDateSpecification dueDate, BigDecimal closedBy, String activityName, String status) throws AlraNoException
    {
        Task task = TaskUtil.getTask(ID.get(POType.Task, taskId));
        if (groupId != null)
        {
            task.setUserId(ID.get(POType.User, -1));
            task.setGroupId(ID.get(POType.UserGroup, groupId));
            task.setGroupIdType(TaskCore.TASK_ASSIGNED_TO_ROLE_TYPE_ID);
        }
        else if (userId != null)
        {
            task.setUserId(ID.get(POType.User, userId));
        }
        if (priorityId != null)
            task.setPriorityId(priorityId);
        if (subject != null)
            task.setSubject(subject);
        if (dueDate != null)
            task.setDueDate(MultiCalendarUtils.calculateDuedate(dueDate).getTime());
        if (activityName != null)
            task.setActivityName(activityName);
        if (status != null)
            TaskCore.changeTaskStatus(status, task, closedBy);
        TaskUtil.saveTask(task);
    }
}
