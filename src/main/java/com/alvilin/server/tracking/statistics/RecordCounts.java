/*
 * A serializable holder of performance-server record counts, filled through setters and read
 * through getters, plus a list of row counts for each view. Each int count is 0 until its setter
 * runs. The view list has no setter, so callers add ViewCount entries to the list returned by
 * getViewCounts.
 */
package com.alvilin.server.tracking.statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The counts of the performance server's records: definitions, values, and the rows of each view. */
public class RecordCounts implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Plain ints set from outside; nothing here adds or checks them, so any value, negative
     * included, is stored as given.
     */
    private int systemCount;
    private int taskCount;
    private int trackingGroupCount;
    private int trackingPointCount;
    private int trackedFieldCount;
    private int trackedFieldUseCount;
    private int timingIntervalCount;
    private int timingIntervalBoundsCount;
    private int timingIntervalValueCount;
    private int trackingPointValueCount;
    private int trackedValueCount;
    /**
     * Final and created empty, so it is never null; entries keep the order in which they are
     * added.
     */
    private final List<ViewCount> viewCounts = new ArrayList<ViewCount>();

    /** The rows of a view. */
    public static class ViewCount implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String name;
        private final int count;

        /**
         * Name and count are fixed once built; changing a view's count means replacing its entry
         * in the list.
         */
        public ViewCount(String name, int count)
        {
            this.name = name;
            this.count = count;
        }

        public String getName() { return name; }

        public int getCount() { return count; }
    }

    /**
     * Hands out the live list, not a copy; entries added through it are serialized with this
     * object.
     */
    public List<ViewCount> getViewCounts() { return viewCounts; }

    public int getSystemCount() { return systemCount; }

    public void setSystemCount(int systemCount) { this.systemCount = systemCount; }

    public int getTaskCount() { return taskCount; }

    public void setTaskCount(int taskCount) { this.taskCount = taskCount; }

    public int getTrackingGroupCount() { return trackingGroupCount; }

    public void setTrackingGroupCount(int trackingGroupCount) { this.trackingGroupCount = trackingGroupCount; }

    public int getTrackingPointCount() { return trackingPointCount; }

    public void setTrackingPointCount(int trackingPointCount) { this.trackingPointCount = trackingPointCount; }

    public int getTrackedFieldCount() { return trackedFieldCount; }

    public void setTrackedFieldCount(int trackedFieldCount) { this.trackedFieldCount = trackedFieldCount; }

    public int getTrackedFieldUseCount() { return trackedFieldUseCount; }

    public void setTrackedFieldUseCount(int trackedFieldUseCount) { this.trackedFieldUseCount = trackedFieldUseCount; }

    public int getTimingIntervalCount() { return timingIntervalCount; }

    public void setTimingIntervalCount(int timingIntervalCount) { this.timingIntervalCount = timingIntervalCount; }

    public int getTimingIntervalBoundsCount() { return timingIntervalBoundsCount; }

    public void setTimingIntervalBoundsCount(int timingIntervalBoundsCount) { this.timingIntervalBoundsCount = timingIntervalBoundsCount; }

    public int getTimingIntervalValueCount() { return timingIntervalValueCount; }

    public void setTimingIntervalValueCount(int timingIntervalValueCount) { this.timingIntervalValueCount = timingIntervalValueCount; }

    public int getTrackingPointValueCount() { return trackingPointValueCount; }

    public void setTrackingPointValueCount(int trackingPointValueCount) { this.trackingPointValueCount = trackingPointValueCount; }

    public int getTrackedValueCount() { return trackedValueCount; }

    public void setTrackedValueCount(int trackedValueCount) { this.trackedValueCount = trackedValueCount; }
}
