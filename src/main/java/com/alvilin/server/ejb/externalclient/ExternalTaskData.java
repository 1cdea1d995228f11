package com.alvilin.server.ejb.externalclient;

import com.alvilin.client.persistence.Task;

import java.io.Serializable;

/**
 * What an external client loads of a task it works on outside the server: the task record (its
 * instance, activity, subject, status, holder and due date).
 */
public class ExternalTaskData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Task task;

    public ExternalTaskData(Task task)
    {
        this.task = task;
    }

    public Task getTask()
    {
        return task;
    }
}
