/*
 * Carries one process-instance id from client to server for the task search, and is Serializable
 * so it can cross the remote call.
 */
package com.alvilin.server.ejb.taskservices;

import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;

/**
 * Which tasks TaskServices.findTasks returns: those of one process instance.
 */
public class TaskFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the core's findTasks reads its data without a null check, so set it before
     * searching.
     */
    private BPDInstanceId bpdInstanceId;

    public BPDInstanceId getBpdInstanceId()
    {
        return bpdInstanceId;
    }

    public void setBpdInstanceId(BPDInstanceId bpdInstanceId)
    {
        this.bpdInstanceId = bpdInstanceId;
    }
}
