/*
 * A bean for one recorded event: identifiers, a timestamp and an ordered list of field values. The
 * list is final and owned by the record. The array getter returns a fresh array of it, and the
 * array setter replaces its contents in place, keeping the same list.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** What a tracking point recorded for a task at a time: the point and its group (external unique ids in a snapshot) and the values of the group's fields. */
public class Record implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String snapshotId;
    private String groupEuid;
    private String pointEuid;
    private String taskId;
    private String functionalTaskId;
    private Date timeStamp;
    /**
     * Values keep the order they were added in. getValue(int) indexes into this list and throws
     * for an index outside 0 to getValueCount()-1.
     */
    private final List<Value> values = new ArrayList<Value>();

    public String getSnapshotId() { return snapshotId; }

    public void setSnapshotId(String snapshotId) { this.snapshotId = snapshotId; }

    public String getGroupEuid() { return groupEuid; }

    public void setGroupEuid(String groupEuid) { this.groupEuid = groupEuid; }

    public String getPointEuid() { return pointEuid; }

    public void setPointEuid(String pointEuid) { this.pointEuid = pointEuid; }

    public String getTaskId() { return taskId; }

    public void setTaskId(String taskId) { this.taskId = taskId; }

    public String getFunctionalTaskId() { return functionalTaskId; }

    public void setFunctionalTaskId(String functionalTaskId) { this.functionalTaskId = functionalTaskId; }

    public Date getTimeStamp() { return timeStamp; }

    public void setTimeStamp(Date timeStamp) { this.timeStamp = timeStamp; }

    public void addValue(Value value) { values.add(value); }

    /**
     * toArray gives a new array, so changing that array does not change the record, though the
     * Value objects in it are shared.
     */
    public Value[] getValue() { return values.toArray(new Value[values.size()]); }

    public Value getValue(int index) { return values.get(index); }

    public int getValueCount() { return values.size(); }

    /**
     * Clears first, then copies each element. A null array therefore leaves the list empty and
     * throws NullPointerException.
     */
    public void setValue(Value[] values) { this.values.clear(); for (Value value : values) { this.values.add(value); } }
}
