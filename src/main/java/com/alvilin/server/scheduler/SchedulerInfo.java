/*
 * Holds one scheduler instance as a serializable bean of four properties: its number, name,
 * expiration time and status. The setters store whatever they are given, with no checks, and
 * nothing links the fields to each other.
 */
package com.alvilin.server.scheduler;

import java.io.Serializable;
import java.util.Date;

/**
 * A scheduler instance registered in the scheduler's tables (TaskManager.getSchedulers).
 */
public class SchedulerInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int instanceId;
    private String name;
    private Date expiration;
    /**
     * The status is held as the enum, whose getCode gives the number kept in the scheduler's
     * tables.
     */
    private SchedulerStatus status;

    public int getInstanceId()
    {
        return instanceId;
    }

    public void setInstanceId(int instanceId)
    {
        this.instanceId = instanceId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Date getExpiration()
    {
        return expiration;
    }

    public void setExpiration(Date expiration)
    {
        this.expiration = expiration;
    }

    public SchedulerStatus getStatus()
    {
        return status;
    }

    public void setStatus(SchedulerStatus status)
    {
        this.status = status;
    }
}
