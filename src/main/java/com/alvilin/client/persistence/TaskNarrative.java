/*
 * Pairs a task id with its narrative bytes. The id is fixed when the object is built, while the
 * bytes can be replaced. The array is held as given, not copied, so changes to it are seen here.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * The narrative of a task (LSW_TASK_NARRATIVE): its text as bytes.
 */
public class TaskNarrative implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.Task> taskId;
    private byte[] narrative;

    public TaskNarrative(ID<POType.Task> taskId, byte[] narrative)
    {
        this.taskId = taskId;
        this.narrative = narrative;
    }

    public ID<POType.Task> getTaskId()
    {
        return taskId;
    }

    public byte[] getNarrative()
    {
        return narrative;
    }

    public void setNarrative(byte[] narrative)
    {
        this.narrative = narrative;
    }
}
