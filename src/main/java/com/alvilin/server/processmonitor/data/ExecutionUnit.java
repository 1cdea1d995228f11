package com.alvilin.server.processmonitor.data;

/**
 * What the process monitor counts of a unit of execution (a process, a service or one of their
 * steps): how often it was entered, when last, and how long its last and all its runs took.
 */
public class ExecutionUnit
{
    private long lastEnterTimestamp;
    private long count;
    private long lastDuration;
    private long totalDuration;

    synchronized void enter()
    {
        lastEnterTimestamp = System.currentTimeMillis();
        count++;
    }

    synchronized void exit()
    {
        lastDuration = System.currentTimeMillis() - lastEnterTimestamp;
        totalDuration += lastDuration;
    }

    public synchronized long getLastEnterTimestamp()
    {
        return lastEnterTimestamp;
    }

    public synchronized long getCount()
    {
        return count;
    }

    public synchronized long getLastDuration()
    {
        return lastDuration;
    }

    public synchronized long getTotalDuration()
    {
        return totalDuration;
    }
}
