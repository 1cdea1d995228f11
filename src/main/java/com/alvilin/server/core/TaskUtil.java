package com.alvilin.server.core;

import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

/**
 * Reads and writes tasks for the server's cores.
 */
public class TaskUtil
{
    /** The task, read afresh; an unknown id is refused with an exception. */
    public static Task getTask(ID<POType.Task> taskId) throws AlraNoException
    {
        return TaskFactory.getInstance().findByPrimaryKey(taskId);
    }

    /** The task of that number. */
    public static Task getTask(String taskId) throws AlraNoException
    {
        return getTask(ID.get(POType.Task, new BigDecimal(taskId)));
    }

    public static void saveTask(Task task) throws AlraNoException
    {
        TaskFactory.getInstance().save(task);
    }
}
