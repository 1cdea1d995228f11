package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;

/**
 * What the engine tells a client about an instance: its id and execution status, and the error it
 * stopped on, if any.
 */
public class BPDInstanceDescriptor implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final BPDInstanceId instanceId;
    private final int executionStatus;
    private String error;
    private String errorStackTrace;

    public BPDInstanceDescriptor(BPDInstanceId instanceId, int executionStatus)
    {
        this.instanceId = instanceId;
        this.executionStatus = executionStatus;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public void setErrorStackTrace(String errorStackTrace)
    {
        this.errorStackTrace = errorStackTrace;
    }

    public String toString()
    {
        return "instance " + instanceId + ", status " + executionStatus + (error == null ? "" : ", error " + error
            + (errorStackTrace == null ? "" : "\n" + errorStackTrace));
    }
}
