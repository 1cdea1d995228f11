/*
 * Works directly on the database and the persistence layer. newTask checks every recipient, then
 * for each one saves a task through TaskUtil, its narrative and its attachment link rows, and
 * collects the new ids. Files are stored unlinked by newTaskAttachment and tied to tasks only by
 * newTask. The read and housekeeping methods query the same two tables through a JdbcTemplate that
 * jdbc builds for each use. closeTask either hands a process task to the engine or closes the task
 * locally.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.TaskNarrative;
import com.alvilin.client.persistence.TaskNarrativeFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserPreference;
import com.alvilin.data.HKStatistics;
import com.alvilin.data.Task;
import com.alvilin.data.TaskAttachment;
import com.alvilin.data.TaskCreationResult;
import com.alvilin.data.TaskPriority;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The task manager's calls, in the server's process: an ad-hoc task for each recipient (a group by
 * that name, else a user) in LSW_TASK, with its narrative (LSW_TASK_NARRATIVE), the five fixed priorities, files attached to tasks
 * (LSW_ATTACHMENT, linked in LSW_TASK_ATTACHMENT), housekeeping that removes closed tasks and the
 * files that only they hold.
 */
public class TaskDelegateDefault implements TaskDelegate
{
    /**
     * The index fixes each id: getAllTaskPriority gives entry i the id 10*(i+1).
     */
    private static final String[] PRIORITY_NAMES = { "Highest", "High", "Normal", "Low", "Lowest" };

    public TaskCreationResult newTask(Task task, Boolean isForceSend, UserPreference userPreference) throws AlraNoException
    {
        // A null or an empty sendTo fails before anything is looked up or written.
        if (task.getSendTo() == null || task.getSendTo().length == 0)
        {
            throw new AlraNoException("A new task needs a recipient");
        }
        TaskCreationResult result = new TaskCreationResult();
        SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
        // Every name is checked before any task is saved, so one unknown name fails the whole call
        // with nothing written.
        for (String recipient : task.getSendTo())
        {
            if (security.getGroupByName(recipient) == null && security.getUserByName(recipient) == null)
            {
                throw new AlraNoException("No user or group named " + recipient);
            }
        }
        // Each name yields its own task, so a name listed twice gets two tasks and two ids.
        for (String recipient : task.getSendTo())
        {
            com.alvilin.client.persistence.Task po = TaskFactory.getInstance().create();
            // Groups are looked up first, so a name that matches both a group and a user is
            // treated as the group.
            UserGroup group = security.getGroupByName(recipient);
            if (group != null)
            {
                // A role task carries user id -1 in place of a user, together with the group and
                // the role-assignment type.
                po.setUserId(ID.get(POType.User, -1));
                po.setGroupId(group.getId());
                po.setGroupIdType(TaskCore.TASK_ASSIGNED_TO_ROLE_TYPE_ID);
            }
            else
            {
                // The user is looked up again rather than reused from the first loop, so the null
                // check is repeated here.
                UserInfo user = security.getUserByName(recipient);
                if (user == null)
                {
                    throw new AlraNoException("No user or group named " + recipient);
                }
                po.setUserId(user.getUserId());
                po.setGroupIdType(TaskCore.TASK_NO_ROLE_TYPE_ID);
            }
            po.setSubject(task.getSubject());
            // A task with no priority falls back to the Normal priority id.
            po.setPriorityId(task.getPriority() == null ? Priority.PRIORITY_ID_NORMAL : task.getPriority());
            if (task.getDateDue() != null)
            {
                // Converted from its millisecond time. Without a due date the field stays unset.
                po.setDueDate(new Timestamp(task.getDateDue().getTimeInMillis()));
            }
            if (task.getStartProcessRef() != null)
            {
                // Round-tripped through its external string form, so the task gets a newly parsed
                // Reference rather than the caller's own object.
                po.setStartProcessRef(Reference.fromExternalString(Reference.toExternalString(task.getStartProcessRef())));
            }
            // An explicit snapshot id wins. Otherwise a branch-tip context has its snapshot
            // resolved and the tip flag set, and any other context leaves both unset.
            if (task.getRootVersioningContext() != null && task.getRootVersioningContext().getSnapshotId() != null)
            {
                po.setSnapshotId(task.getRootVersioningContext().getSnapshotId());
            }
            else if (task.getRootVersioningContext() != null && task.getRootVersioningContext().getType() == VersioningContext.Type.BranchTip)
            {
                // a branch tip's task runs its service at the tip, as the engine reads the task's snapshot and tip flag
                po.setSnapshotId(VersioningContext.toSnapshot(task.getRootVersioningContext()).getSnapshotId());
                po.setTip(true);
            }
            // Every new task starts in STATUS_NEW, stamped with the server's current time.
            po.setStatus(TaskCore.STATUS_NEW);
            po.setRcvdDatetime(new Timestamp(System.currentTimeMillis()));
            // Saved before the narrative and the links, because both need the id that the save
            // gives po.
            TaskUtil.saveTask(po);
            if (task.getNarrative() != null)
            {
                // The narrative lines are joined with newlines into one string, which DAOHelper
                // turns into bytes.
                TaskNarrativeFactory.getInstance().save(new TaskNarrative(po.getId(), DAOHelper.stringToByteArray(String.join("\n", task.getNarrative()))));
            }
            // The null check is part of the loop condition, so a missing attachment array links
            // nothing.
            for (int i = 0; task.getTaskAttachment() != null && i < task.getTaskAttachment().length; i++)
            {
                // Each recipient's task gets its own link rows, so one stored file can be held by
                // several tasks. Housekeeping depends on this.
                jdbc().update("INSERT INTO LSW_TASK_ATTACHMENT (TASK_ID, ATTACHMENT_ID) VALUES (?, ?)",
                    ID.getBigDecimal(po.getId()), task.getTaskAttachment()[i].getId());
            }
            // Ids are added in sendTo order, one for each name.
            result.addTaskId(ID.getBigDecimal(po.getId()));
        }
        return result;
    }

    /**
     * Built in memory on each call without reading the database. For example, index 2 gives id 30
     * with the name Normal.
     */
    public TaskPriority[] getAllTaskPriority()
    {
        TaskPriority[] priorities = new TaskPriority[PRIORITY_NAMES.length];
        for (int i = 0; i < priorities.length; i++)
        {
            BigDecimal id = BigDecimal.valueOf(10 * (i + 1));
            priorities[i] = new TaskPriority(ID.get(POType.Priority, id), PRIORITY_NAMES[i], id);
        }
        return priorities;
    }

    /**
     * Stores an uploaded file, linked to no task yet, and answers its attachment id.
     */
    public BigDecimal newTaskAttachment(String fileName, String contentType, byte[] data) throws AlraNoException
    {
        // The key comes from PKGeneratorSingleton before the insert, which is why it can be
        // returned without reading the row back.
        BigDecimal id = PKGeneratorSingleton.getInstance().getNextPK("LSW_ATTACHMENT");
        jdbc().update("INSERT INTO LSW_ATTACHMENT (ATTACHMENT_ID, FILE_NAME, CONTENT_TYPE, DATA) VALUES (?, ?, ?, ?)",
            id, fileName, contentType, data);
        return id;
    }

    /**
     * Answers null when no row has the id. Otherwise the mapper fills in the name, the content
     * type and the bytes.
     */
    public TaskAttachment getTaskAttachmentData(BigDecimal attachmentId)
    {
        List<TaskAttachment> found = jdbc().query("SELECT FILE_NAME, CONTENT_TYPE, DATA FROM LSW_ATTACHMENT WHERE ATTACHMENT_ID = ?",
            new Object[] { attachmentId }, (rs, row) -> {
                TaskAttachment attachment = new TaskAttachment(attachmentId);
                attachment.setFileName(rs.getString("FILE_NAME"));
                attachment.setContentType(rs.getString("CONTENT_TYPE"));
                attachment.setData(rs.getBytes("DATA"));
                return attachment;
            });
        // Only the first row is used if several match.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The files attached to a task, each with its id and file name.
     */
    public TaskAttachment[] getTaskAttachments(BigDecimal taskId)
    {
        List<TaskAttachment> found = jdbc().query("SELECT a.ATTACHMENT_ID, a.FILE_NAME FROM LSW_ATTACHMENT a, LSW_TASK_ATTACHMENT t "
            + "WHERE t.ATTACHMENT_ID = a.ATTACHMENT_ID AND t.TASK_ID = ? ORDER BY a.ATTACHMENT_ID", new Object[] { taskId }, (rs, row) -> {
                TaskAttachment attachment = new TaskAttachment(rs.getBigDecimal("ATTACHMENT_ID"));
                attachment.setFileName(rs.getString("FILE_NAME"));
                return attachment;
            });
        // An unknown task, or a task with no files, yields an empty array rather than null.
        return found.toArray(new TaskAttachment[found.size()]);
    }

    /**
     * Counts all tasks whatever their status, and all stored files whether linked or not.
     */
    public HKStatistics getHouseKeepingStatistics()
    {
        HKStatistics statistics = new HKStatistics();
        statistics.taskCount = jdbc().queryForObject("SELECT COUNT(*) FROM LSW_TASK", Long.class).longValue();
        statistics.fileCount = jdbc().queryForObject("SELECT COUNT(*) FROM LSW_ATTACHMENT", Long.class).longValue();
        return statistics;
    }

    /**
     * Removes the closed tasks and the files that no other task holds; every mode does.
     */
    public void doHouseKeeping(int mode)
    {
        // The subquery text is pasted into each statement, so every occurrence binds its own
        // STATUS_CLOSED parameter.
        String closed = "SELECT TASK_ID FROM LSW_TASK WHERE STATUS = ?";
        // Files go first, while the link rows still show who holds them. A file is deleted only if
        // some closed task holds it and no task that is not closed does; for example, a file
        // linked to one closed and one open task stays.
        jdbc().update("DELETE FROM LSW_ATTACHMENT WHERE ATTACHMENT_ID IN (SELECT ATTACHMENT_ID FROM LSW_TASK_ATTACHMENT WHERE TASK_ID IN ("
            + closed + ")) AND ATTACHMENT_ID NOT IN (SELECT ATTACHMENT_ID FROM LSW_TASK_ATTACHMENT WHERE TASK_ID NOT IN (" + closed + "))",
            TaskCore.STATUS_CLOSED, TaskCore.STATUS_CLOSED);
        // Then the links of closed tasks go; links of tasks that are not closed stay in place.
        jdbc().update("DELETE FROM LSW_TASK_ATTACHMENT WHERE TASK_ID IN (" + closed + ")", TaskCore.STATUS_CLOSED);
        // Last come the closed tasks themselves. Deleting them or their links earlier would lose
        // the record of which files only they held.
        jdbc().update("DELETE FROM LSW_TASK WHERE STATUS = ?", TaskCore.STATUS_CLOSED);
    }

    public void closeTask(BigDecimal taskId, UserPreference userPreference) throws AlraNoException
    {
        // The BigDecimal is wrapped in a typed Task ID before loading.
        com.alvilin.client.persistence.Task task = TaskUtil.getTask(ID.get(POType.Task, taskId));
        // The acting user is resolved from the preference by a new security delegate.
        ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(userPreference);
        if (task.getBpdToken() != null)
        {
            // A task of a process instance is completed through the engine, which moves the instance on.
            ExternalClientServicesDelegateFactory.getInstance().newInstance().completeTask(task.getId(), userId, null, null, null);
            return;
        }
        // A task without a process token is closed against the current user and then saved
        // explicitly through TaskUtil.
        TaskCore.changeTaskStatus(TaskCore.STATUS_CLOSED, task, ID.getBigDecimal(userId));
        TaskUtil.saveTask(task);
    }

    public void deleteTask(BigDecimal taskId, UserPreference userPreference) throws AlraNoException
    {
        // The task is loaded first so that TaskFactory removes the persistent object itself,
        // whatever its status.
        TaskFactory.getInstance().remove(TaskUtil.getTask(ID.get(POType.Task, taskId)));
    }

    /**
     * A new JdbcTemplate is built on each call over the object the Registry holds under
     * dataSource.
     */
    private static JdbcTemplate jdbc()
    {
        return new JdbcTemplate((DataSource) Registry.getInstance().getObject("dataSource"));
    }
}
