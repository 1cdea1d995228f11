package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.data.metric.MetricItemTypeConfiguration;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * A metric (KPI) of the library (LSW_METRIC). Its values are sent to the performance server under
 * its guid. Its configuration for each item type (4 activities, ...) says how items of that type
 * assign it; times are measured on the clock, the item's calendar or as work time (timeBasis),
 * in seconds. A metric may roll up into another: each of its values, times the multiplier, adds
 * to the other's value on the same item.
 */
public class Metric extends AbstractLibraryPO<POType.Metric> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    public static final int TIME_CLOCK = 0;
    public static final int TIME_CALENDAR = 1;
    public static final int TIME_WORK = 2;

    private String name;
    private String guid;
    private int timeBasis = TIME_CLOCK;
    /** What its values are: 2 durations (seconds), 4 numbers, 8 true or false. */
    private int unit = 4;
    private Reference<POType.Metric> rollupMetricRef;
    private BigDecimal rollupMultiplier;
    private final Map<Integer, MetricItemTypeConfiguration> itemTypeConfigurations = new HashMap<Integer, MetricItemTypeConfiguration>();

    @Override
    public POType.Metric getPOType()
    {
        return POType.Metric;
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

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public int getUnit()
    {
        return unit;
    }

    public void setUnit(int unit)
    {
        this.unit = unit;
    }

    public int getTimeBasis()
    {
        return timeBasis;
    }

    public void setTimeBasis(int timeBasis)
    {
        this.timeBasis = timeBasis;
    }

    public Reference<POType.Metric> getRollupMetricRef()
    {
        return rollupMetricRef;
    }

    public void setRollupMetricRef(Reference<POType.Metric> rollupMetricRef)
    {
        this.rollupMetricRef = rollupMetricRef;
    }

    /** The factor of a roll-up; null counts as 1. */
    public BigDecimal getRollupMultiplier()
    {
        return rollupMultiplier;
    }

    public void setRollupMultiplier(BigDecimal rollupMultiplier)
    {
        this.rollupMultiplier = rollupMultiplier;
    }

    /** The configuration for items of the type; null when the metric does not apply to them. */
    public MetricItemTypeConfiguration getItemTypeConfiguration(int itemType)
    {
        return itemTypeConfigurations.get(Integer.valueOf(itemType));
    }

    public void setItemTypeConfiguration(int itemType, MetricItemTypeConfiguration configuration)
    {
        itemTypeConfigurations.put(Integer.valueOf(itemType), configuration);
    }

    public Map<Integer, MetricItemTypeConfiguration> getItemTypeConfigurations()
    {
        return itemTypeConfigurations;
    }
}
