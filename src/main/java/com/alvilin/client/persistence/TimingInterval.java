package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.util.ArrayList;
import java.util.List;

/**
 * A timing interval of the library (LSW_TIMING_INTERVAL): the time between tracking points of
 * processes, measured by the performance server under the interval's external unique id. Its start
 * and its end are each taken at the first or the last (intervalStart, intervalEnd: "first   " or
 * "last    ", stored padded to eight characters) of their bound tracking points.
 */
public class TimingInterval extends AbstractLibraryPO<POType.TimingInterval> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String externalUniqueId;
    private String intervalStart;
    private String intervalEnd;
    private final List<TimingIntervalBound> timingIntervalBounds = new ArrayList<TimingIntervalBound>();

    @Override
    public POType.TimingInterval getPOType()
    {
        return POType.TimingInterval;
    }

    public ID<POType.TimingInterval> getTimingIntervalId()
    {
        return getId();
    }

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

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getExternalUniqueId()
    {
        return externalUniqueId;
    }

    public void setExternalUniqueId(String externalUniqueId)
    {
        this.externalUniqueId = externalUniqueId;
    }

    public String getIntervalStart()
    {
        return intervalStart;
    }

    public void setIntervalStart(String intervalStart)
    {
        this.intervalStart = intervalStart;
    }

    public String getIntervalEnd()
    {
        return intervalEnd;
    }

    public void setIntervalEnd(String intervalEnd)
    {
        this.intervalEnd = intervalEnd;
    }

    public List<TimingIntervalBound> getTimingIntervalBounds()
    {
        return timingIntervalBounds;
    }
}
