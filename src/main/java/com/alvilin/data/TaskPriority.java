package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A task priority as the task manager lists it: its id, name and ranking (lower ranks first).
 */
public class TaskPriority implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Priority> id;
    private String name;
    private BigDecimal ranking = BigDecimal.ZERO;

    public TaskPriority()
    {
    }

    public TaskPriority(ID<POType.Priority> id, String name, BigDecimal ranking)
    {
        this.id = id;
        this.name = name;
        this.ranking = ranking;
    }

    public ID<POType.Priority> getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public BigDecimal getRanking()
    {
        return ranking;
    }
}
