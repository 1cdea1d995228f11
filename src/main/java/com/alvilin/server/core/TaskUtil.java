package com.alvilin.server.core;

import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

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

    public static void saveTask(Task task) throws AlraNoException
    {
        TaskFactory.getInstance().save(task);
    }
}
