package com.alvilin.data.metric;

import java.io.Serializable;

/**
 * What a metric records on the items of one type (1 timing intervals, 2 processes, 4 activities,
 * 8 participant groups): the assignment types an item may choose (a bit field; 0 means the
 * metric is assigned automatically, by the defaults alone) and the default settings, which an
 * item without its own settings for the metric takes. Without defaults, only items that name the
 * metric in their settings record it.
 */
public class MetricItemTypeConfiguration implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int validAssignmentTypesBitField;
    private SingleMetricSettings defaultSettings;
    /** What the parametric assignment (16) of the item type is called. */
    private String parametricAssignmentDescription;

    public int getValidAssignmentTypesBitField()
    {
        return validAssignmentTypesBitField;
    }

    public void setValidAssignmentTypesBitField(int validAssignmentTypesBitField)
    {
        this.validAssignmentTypesBitField = validAssignmentTypesBitField;
    }

    public SingleMetricSettings getDefaultSettings()
    {
        return defaultSettings;
    }

    public void setDefaultSettings(SingleMetricSettings defaultSettings)
    {
        this.defaultSettings = defaultSettings;
    }

    public String getParametricAssignmentDescription()
    {
        return parametricAssignmentDescription;
    }

    public void setParametricAssignmentDescription(String parametricAssignmentDescription)
    {
        this.parametricAssignmentDescription = parametricAssignmentDescription;
    }
}
