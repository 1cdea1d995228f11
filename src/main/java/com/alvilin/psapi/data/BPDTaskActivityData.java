/*
 * Holds one activity of a process diagram for display, filled through its setters and read back
 * through its getters with no checks on either side. Besides its own fields it can carry nested
 * activities (children, for a sub-process) and its tasks; hasChildren and hasTasks treat a null
 * list and an empty one alike, so callers can test either before iterating.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * An activity of a process diagram as the critical path view shows it: position, lane, owner, priority, its tasks, and the activities of a sub-process.
 */
public class BPDTaskActivityData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String GUID;
    private int x;
    private int y;
    private boolean systemLane;
    /**
     * Stays null until setChildren is called; the list passed in is kept as given, so later
     * changes to it show through getChildren.
     */
    private java.util.List children;
    /**
     * Null means the activity runs no linked process; any non-null value makes isSubBPD true.
     */
    private String subBpdId;
    private boolean active;
    private String ownerName;
    private int priorityId;
    private java.util.ArrayList tasks;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setGUID(String GUID)
    {
        this.GUID = GUID;
    }

    public int getX()
    {
        return x;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public int getY()
    {
        return y;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void setSystemLane(boolean systemLane)
    {
        this.systemLane = systemLane;
    }

    public void setChildren(java.util.List children)
    {
        this.children = children;
    }

    public void setSubBpdId(String subBpdId)
    {
        this.subBpdId = subBpdId;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public void setPriorityId(int priorityId)
    {
        this.priorityId = priorityId;
    }

    public void setTasks(java.util.ArrayList tasks)
    {
        this.tasks = tasks;
    }

    public String getName()
    {
        return name;
    }

    public String getGUID()
    {
        return GUID;
    }

    public boolean isSystemLane()
    {
        return systemLane;
    }

    public java.util.List getChildren()
    {
        return children;
    }

    /**
     * True only for a non-null list with at least one element, so an activity whose list was set
     * empty reports no children.
     */
    public boolean hasChildren()
    {
        return children != null && !children.isEmpty();
    }

    public String getSubBpdId()
    {
        return subBpdId;
    }

    /** Whether it runs a linked process (a sub-process diagram). */
    public boolean isSubBPD()
    {
        return subBpdId != null;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public int getPriorityId()
    {
        return priorityId;
    }

    public java.util.ArrayList getTasks()
    {
        return tasks;
    }

    public boolean hasTasks()
    {
        return tasks != null && !tasks.isEmpty();
    }
}
