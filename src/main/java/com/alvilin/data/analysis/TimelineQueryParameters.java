package com.alvilin.data.analysis;

import com.alvilin.analysis.time.TimeRange;

import java.io.Serializable;
import java.util.List;

/**
 * What a query of the performance data covers: a span of time (null for all), the tracked
 * business data fields wanted (null for all), whether completed or active instances are left
 * out, and the process apps and processes by guid (empty for all).
 */
public class TimelineQueryParameters implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final TimeRange timeRange;
    private final List<String> businessDataFields;
    private final boolean excludeComplete;
    private final boolean excludeActive;
    private final List<String> processAppFilters;
    private final List<String> processFilters;

    public TimelineQueryParameters(TimeRange timeRange, List<String> businessDataFields, boolean excludeComplete,
        boolean excludeActive, List<String> processAppFilters, List<String> processFilters)
    {
        this.timeRange = timeRange;
        this.businessDataFields = businessDataFields;
        this.excludeComplete = excludeComplete;
        this.excludeActive = excludeActive;
        this.processAppFilters = processAppFilters;
        this.processFilters = processFilters;
    }

    public TimeRange getTimeRange()
    {
        return timeRange;
    }

    public List<String> getBusinessDataFields()
    {
        return businessDataFields;
    }

    public boolean isExcludeComplete()
    {
        return excludeComplete;
    }

    public boolean isExcludeActive()
    {
        return excludeActive;
    }

    public List<String> getProcessAppFilters()
    {
        return processAppFilters;
    }

    public List<String> getProcessFilters()
    {
        return processFilters;
    }
}
