package com.alvilin.component.common.web;

import java.math.BigDecimal;

/**
 * What a step's screen belongs to; a task's screen is named by its task id.
 */
public abstract class Id
{
    private final Object value;

    protected Id(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public String toString()
    {
        return getClass().getSimpleName() + "[" + value + "]";
    }

    /** The screen of a task. */
    public static class TaskId extends Id
    {
        public TaskId(BigDecimal taskId)
        {
            super(taskId);
        }
    }
}
