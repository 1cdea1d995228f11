/*
 * Holds the settings of a historical scenario as a library item: a name, the status of the
 * instances to take, a time range with optional start and end dates, guid filters for process apps
 * and processes, and business data filters. The three lists start empty, have no setters and are
 * returned as they are, so callers change them in place.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataFilter;
import com.alvilin.optimizer.scenario.HistoricalInstanceStatus;
import com.alvilin.optimizer.scenario.HistoricalTimeRange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A historical scenario of the library: which past instances the performance data is taken
 * from (their status, a span of time, the process apps and processes by guid, none meaning all)
 * and filters on their tracked business data.
 */
public class HistoricalScenario extends AbstractLibraryPO<POType.HistoricalScenario> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * A new scenario takes instances of every status over all the available time until these
     * fields are set.
     */
    private HistoricalInstanceStatus instanceStatus = HistoricalInstanceStatus.ALL;
    private HistoricalTimeRange timeRange = HistoricalTimeRange.ALL_AVAILABLE;
    /**
     * No default: both dates stay null until set, and this class does not tie them to the time
     * range.
     */
    private Date startDate;
    private Date endDate;
    private List<String> processAppFilters = new ArrayList<String>();
    private List<String> processFilters = new ArrayList<String>();
    private List<HistoricalBusinessDataFilter> businessDataFilters = new ArrayList<HistoricalBusinessDataFilter>();

    @Override
    public POType.HistoricalScenario getPOType()
    {
        return POType.HistoricalScenario;
    }

    /**
     * Same value as getName; there is no separate display name field.
     */
    public String getDisplayName()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public HistoricalInstanceStatus getInstanceStatus()
    {
        return instanceStatus;
    }

    public void setInstanceStatus(HistoricalInstanceStatus instanceStatus)
    {
        this.instanceStatus = instanceStatus;
    }

    public HistoricalTimeRange getTimeRange()
    {
        return timeRange;
    }

    public void setTimeRange(HistoricalTimeRange timeRange)
    {
        this.timeRange = timeRange;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    /**
     * Returns the live list, not a copy, so adding a guid here changes the scenario's filters
     * directly.
     */
    public List<String> getProcessAppFilters()
    {
        return processAppFilters;
    }

    public List<String> getProcessFilters()
    {
        return processFilters;
    }

    public List<HistoricalBusinessDataFilter> getBusinessDataFilters()
    {
        return businessDataFilters;
    }
}
