package com.alvilin.data.metric;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * The settings of one metric on an item: how it is assigned and its thresholds, each either the
 * item's own or, with useDefaultAssignments / useDefaultThresholds, the defaults of the metric's
 * configuration for the item type. Assignment types are bits: 1 a fixed value, 2 a script, 4 the
 * execution time, 8 the total time, 16 parametric; 0 is automatic (the configuration's default).
 */
public class SingleMetricSettings implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int ASSIGNMENT_AUTOMATIC = 0;
    public static final int ASSIGNMENT_VALUE = 1;
    public static final int ASSIGNMENT_SCRIPT = 2;
    public static final int ASSIGNMENT_EXECUTION_TIME = 4;
    public static final int ASSIGNMENT_TOTAL_TIME = 8;
    public static final int ASSIGNMENT_PARAMETRIC = 16;

    private Reference<POType.Metric> metricRef;
    private boolean useDefaultAssignments = true;
    private int assignmentType;
    private MetricAssignment assignment;
    private boolean useDefaultThresholds = true;
    private MinExpMaxThreshold threshold;

    public Reference<POType.Metric> getMetricRef()
    {
        return metricRef;
    }

    public void setMetricRef(Reference<POType.Metric> metricRef)
    {
        this.metricRef = metricRef;
    }

    public boolean getUseDefaultAssignments()
    {
        return useDefaultAssignments;
    }

    public void setUseDefaultAssignments(boolean useDefaultAssignments)
    {
        this.useDefaultAssignments = useDefaultAssignments;
    }

    public int getAssignmentType()
    {
        return assignmentType;
    }

    public void setAssignmentType(int assignmentType)
    {
        this.assignmentType = assignmentType;
    }

    public MetricAssignment getAssignment()
    {
        return assignment;
    }

    public void setAssignment(MetricAssignment assignment)
    {
        this.assignment = assignment;
    }

    public boolean getUseDefaultThresholds()
    {
        return useDefaultThresholds;
    }

    public void setUseDefaultThresholds(boolean useDefaultThresholds)
    {
        this.useDefaultThresholds = useDefaultThresholds;
    }

    public MinExpMaxThreshold getThreshold()
    {
        return threshold;
    }

    public void setThreshold(MinExpMaxThreshold threshold)
    {
        this.threshold = threshold;
    }

    /** Tells no changes of its own: the property sheet reads it again after each command. */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener)
    {
    }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener)
    {
    }

    public void addStructureChangeListener(com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener listener)
    {
    }

    public void removeStructureChangeListener(com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener listener)
    {
    }
}
