package com.alvilin.data;

import java.io.Serializable;

/**
 * Counts that task housekeeping reports: tasks and their attached files.
 */
public class HKStatistics implements Serializable
{
    private static final long serialVersionUID = 1L;

    public long taskCount;
    public long fileCount;
}
