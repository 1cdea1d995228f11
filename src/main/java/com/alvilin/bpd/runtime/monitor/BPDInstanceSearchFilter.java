package com.alvilin.bpd.runtime.monitor;

import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;

/**
 * Which process instances a search returns: one instance, or those in one execution status; unset
 * means any.
 */
public class BPDInstanceSearchFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BPDInstanceId bpdInstanceId;
    private Integer executionStatus;

    public BPDInstanceId getBpdInstanceId()
    {
        return bpdInstanceId;
    }

    public void setBpdInstanceId(BPDInstanceId bpdInstanceId)
    {
        this.bpdInstanceId = bpdInstanceId;
    }

    public Integer getExecutionStatus()
    {
        return executionStatus;
    }

    public void setExecutionStatus(int executionStatus)
    {
        this.executionStatus = Integer.valueOf(executionStatus);
    }
}
