package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A milestone of a process diagram with the activities that lie in it (by x position); a temporary one holds the activities of a diagram without milestones.
 */
public class BPDMilestoneData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String guid;
    private boolean temporary;
    private int xStart;
    private int xEnd;
    private boolean active;
    private java.util.ArrayList activities = new java.util.ArrayList();

    public void setName(String name)
    {
        this.name = name;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public boolean isTemporary()
    {
        return temporary;
    }

    public void setTemporary(boolean temporary)
    {
        this.temporary = temporary;
    }

    public void setXStart(int XStart)
    {
        this.xStart = XStart;
    }

    public void setXEnd(int XEnd)
    {
        this.xEnd = XEnd;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public java.util.ArrayList getActivities()
    {
        return activities;
    }

    public int getXStart()
    {
        return xStart;
    }

    public int getXEnd()
    {
        return xEnd;
    }

    public String getName()
    {
        return name;
    }

    public String getGuid()
    {
        return guid;
    }

    /** Whether all of its activities lie in system lanes (a milestone with none is not). */
    public boolean isSystemOnly()
    {
        for (Object activity : activities)
        {
            if (!((BPDTaskActivityData) activity).isSystemLane())
            {
                return false;
            }
        }
        return !activities.isEmpty();
    }
}
