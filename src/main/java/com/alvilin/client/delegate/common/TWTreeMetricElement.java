package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import java.util.HashMap;
import java.util.Map;

/**
 * A metric in the library tree, with what its values are (its unit: 2 durations, 4 numbers, 8 true
 * or false) and its configuration for each item type it measures.
 */
public class TWTreeMetricElement extends TWTreeElement<POType.Metric>
{
    private static final long serialVersionUID = 1L;

    private final int unit;
    private final Map<Integer, MetricItemTypeConfiguration> itemTypeConfigurations;

    public TWTreeMetricElement(POVersionSummary<POType.Metric> summary, int unit, Map<Integer, MetricItemTypeConfiguration> itemTypeConfigurations)
    {
        super(summary);
        this.unit = unit;
        this.itemTypeConfigurations = new HashMap<Integer, MetricItemTypeConfiguration>(itemTypeConfigurations);
    }

    public int getUnit()
    {
        return unit;
    }

    /** The configuration for one of the item types of the bit field (an SLA's), null when it measures none. */
    public MetricItemTypeConfiguration getItemTypeConfiguration(int itemTypesBitField)
    {
        for (Map.Entry<Integer, MetricItemTypeConfiguration> entry : itemTypeConfigurations.entrySet())
        {
            if ((entry.getKey().intValue() & itemTypesBitField) != 0)
            {
                return entry.getValue();
            }
        }
        return null;
    }
}
