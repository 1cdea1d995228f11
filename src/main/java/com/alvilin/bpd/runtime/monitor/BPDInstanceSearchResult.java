/*
 * Holds one row of the instance search, filled once by BPDMonitorDAO from its three selected
 * columns and never changed afterwards.
 */
package com.alvilin.bpd.runtime.monitor;

import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One process instance a search found.
 */
public class BPDInstanceSearchResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the raw column value; getInstanceId wraps it in a new BPDInstanceId on each call.
     */
    private final BigDecimal instanceId;
    private final String instanceName;
    /**
     * An int, read with ResultSet.getInt, so a SQL NULL status arrives here as 0.
     */
    private final int executionStatus;

    public BPDInstanceSearchResult(BigDecimal instanceId, String instanceName, int executionStatus)
    {
        this.instanceId = instanceId;
        this.instanceName = instanceName;
        this.executionStatus = executionStatus;
    }

    public BPDInstanceId getInstanceId()
    {
        return new BPDInstanceId(instanceId);
    }

    public String getInstanceName()
    {
        return instanceName;
    }

    public int getExecutionStatus()
    {
        return executionStatus;
    }

    public String toString()
    {
        // For example id 42, name "Claim" and status 2 print as "42 Claim (2)".
        return instanceId + " " + instanceName + " (" + executionStatus + ")";
    }
}
