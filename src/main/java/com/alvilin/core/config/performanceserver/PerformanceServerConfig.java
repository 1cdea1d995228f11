/*
 * Groups the performance server's settings: two integers, the loader settings for tracking data
 * and tracking definitions, the lock statements and the representation manager settings. Each
 * getter returns the stored value and each setter replaces it. The integers start at 0 and the
 * object fields at null. No default objects are made here, unlike LoaderConfig, which starts its
 * own validate and store steps with fresh instances.
 */
package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/**
 * Settings of the performance server.
 */
public class PerformanceServerConfig implements Serializable
{
    private int maxLengthOfStringColumns;
    private int transferExecutionInterval;
    /**
     * Data loads and definition loads each get their own LoaderConfig, so whether their validate
     * and store steps are queued is set for each kind separately.
     */
    private LoaderConfig loadTrackingData;
    private LoaderConfig loadTrackingDefinition;
    private LockStatementsConfig lockStatements;
    private RepresentationManagerConfig representationManager;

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

    public LoaderConfig getLoadTrackingData()
    {
        return loadTrackingData;
    }

    public void setLoadTrackingData(LoaderConfig loadTrackingData)
    {
        this.loadTrackingData = loadTrackingData;
    }

    public LoaderConfig getLoadTrackingDefinition()
    {
        return loadTrackingDefinition;
    }

    public void setLoadTrackingDefinition(LoaderConfig loadTrackingDefinition)
    {
        this.loadTrackingDefinition = loadTrackingDefinition;
    }

    public LockStatementsConfig getLockStatements()
    {
        return lockStatements;
    }

    public void setLockStatements(LockStatementsConfig lockStatements)
    {
        this.lockStatements = lockStatements;
    }

    public RepresentationManagerConfig getRepresentationManager()
    {
        return representationManager;
    }

    public void setRepresentationManager(RepresentationManagerConfig representationManager)
    {
        this.representationManager = representationManager;
    }
}
