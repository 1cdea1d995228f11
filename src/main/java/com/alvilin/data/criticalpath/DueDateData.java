package com.alvilin.data.criticalpath;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A due date given for an activity or a task: a fixed due date, or an increment (type "4"
 * minutes, "3" hours, "2" days, and its amount), and a priority, -1 when none was given. The
 * previous due date is the one shown before the change.
 */
public class DueDateData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Calendar dueDate;
    private Calendar previousDueDate;
    private String incrType;
    private int incrAmount;
    private int priorityId = -1;

    public Calendar getDueDate()
    {
        return dueDate;
    }

    public void setDueDate(Calendar dueDate)
    {
        this.dueDate = dueDate;
    }

    public Calendar getPreviousDueDate()
    {
        return previousDueDate;
    }

    public void setPreviousDueDate(Calendar previousDueDate)
    {
        this.previousDueDate = previousDueDate;
    }

    public String getIncrType()
    {
        return incrType;
    }

    public void setIncrType(String incrType)
    {
        this.incrType = incrType;
    }

    public int getIncrAmount()
    {
        return incrAmount;
    }

    public void setIncrAmount(int incrAmount)
    {
        this.incrAmount = incrAmount;
    }

    public int getPriorityId()
    {
        return priorityId;
    }

    public void setPriorityId(int priorityId)
    {
        this.priorityId = priorityId;
    }

    public String toString()
    {
        return "DueDateData[dueDate=" + (dueDate == null ? null : dueDate.getTime()) + " incrType=" + incrType
            + " incrAmount=" + incrAmount + " priorityId=" + priorityId + "]";
    }
}
