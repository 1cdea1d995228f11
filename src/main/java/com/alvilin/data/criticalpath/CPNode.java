package com.alvilin.data.criticalpath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A flow object in a critical path graph, keyed by its guid (the object id, then the chain of
 * sub-BPD activities it lies in, "X!S2!S1"). est, eet, lst and let are the earliest and latest
 * start and end times in milliseconds; duration is the time the activity takes. The due date
 * fields are those of a task activity; synthetic nodes are the virtual start and end events.
 */
public class CPNode implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int NODE_TYPE_OTHER = 0;
    public static final int NODE_TYPE_ACTIVITY = 1;
    public static final int NODE_TYPE_DECISION = 2;
    public static final int NODE_TYPE_SUBACTIVITY = 3;

    public String name;
    public String guid;
    public String parent;
    public int type = NODE_TYPE_OTHER;

    public List<String> predecessors = new ArrayList<String>();
    public List<String> successors = new ArrayList<String>();
    public List<CPNodeFlow> outFlows = new ArrayList<CPNodeFlow>();
    public List<Integer> outFlowIndexOnCP;
    public int outFlowIndexForDecision = -1;

    public long est;
    public long eet;
    public long lst;
    public long let;
    public long duration;

    public Calendar dueDate;
    public Calendar previousDueDate;
    public String dueDateIncrType;
    public int dueDateIncrAmount;
    public int priorityId = -1;
    public String timeScheduleName;
    public String timeZoneName;
    public String holidayScheduleName;
    public float hoursInDay;

    /** The names CriticalPath gives its virtual start and end events. */
    private static final String START_EVENT_NAME = "$$$Critical_Path_Start_Event$$$";
    private static final String END_EVENT_NAME = "$$$Critical_Path_End_Event$$$";

    private boolean usingDefaultIncrData;
    private boolean dueDateCalculated;

    public CPNode(String name, String guid)
    {
        this.name = name;
        this.guid = guid;
    }

    public boolean isSynthetic()
    {
        return START_EVENT_NAME.equals(name) || isSyntheticEnd();
    }

    public boolean isSyntheticEnd()
    {
        return END_EVENT_NAME.equals(name);
    }

    public boolean isUsingDefaultIncrData()
    {
        return usingDefaultIncrData;
    }

    public void setUsingDefaultIncrData(boolean usingDefaultIncrData)
    {
        this.usingDefaultIncrData = usingDefaultIncrData;
    }

    public boolean isDueDateCalculated()
    {
        return dueDateCalculated;
    }

    public void setDueDateCalculated(boolean dueDateCalculated)
    {
        this.dueDateCalculated = dueDateCalculated;
    }

    public String toString()
    {
        return name + "[" + guid + "]";
    }
}
