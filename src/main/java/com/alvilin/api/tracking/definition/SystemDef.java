/*
 * The definitions of one named system: its groups, each holding fields and points, and its
 * intervals, whose start and end refer to points. Both lists are final and ordered by addition.
 * The array setters clear and refill them, and the array getters return copies.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The definitions of one process server (system), by its name. */
public class SystemDef implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private final List<Group> group = new ArrayList<Group>();
    /**
     * Intervals are held at system level, beside the groups, not inside any one group.
     */
    private final List<Interval> interval = new ArrayList<Interval>();

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public void addGroup(Group value) { group.add(value); }

    public Group[] getGroup() { return group.toArray(new Group[group.size()]); }

    public Group getGroup(int index) { return group.get(index); }

    public int getGroupCount() { return group.size(); }

    /**
     * A null array clears the groups and then throws NullPointerException.
     */
    public void setGroup(Group[] values) { group.clear(); for (Group value : values) { group.add(value); } }

    public void addInterval(Interval value) { interval.add(value); }

    public Interval[] getInterval() { return interval.toArray(new Interval[interval.size()]); }

    public Interval getInterval(int index) { return interval.get(index); }

    public int getIntervalCount() { return interval.size(); }

    public void setInterval(Interval[] values) { interval.clear(); for (Interval value : values) { interval.add(value); } }
}
