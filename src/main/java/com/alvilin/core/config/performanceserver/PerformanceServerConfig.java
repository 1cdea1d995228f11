package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/**
 * Settings of the performance server.
 */
public class PerformanceServerConfig implements Serializable
{
    private int maxLengthOfStringColumns;
    private int transferExecutionInterval;

    public int getMaxLengthOfStringColumns()
    {
        return maxLengthOfStringColumns;
    }

    public void setMaxLengthOfStringColumns(int maxLengthOfStringColumns)
    {
        this.maxLengthOfStringColumns = maxLengthOfStringColumns;
    }

    public int getTransferExecutionInterval()
    {
        return transferExecutionInterval;
    }

    public void setTransferExecutionInterval(int transferExecutionInterval)
    {
        this.transferExecutionInterval = transferExecutionInterval;
    }
}
