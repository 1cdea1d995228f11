package com.alvilin.data.metric;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the metrics (KPIs) a diagram or one of its flow objects records: one
 * SingleMetricSettings for each metric the item names (by a reference relative to the item's
 * versioning context). Metrics it does not name take their configuration's defaults. Its item type
 * (2 a process, 4 an activity; 0 unknown) picks each metric's configuration.
 */
public class MultipleMetricSettings implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<SingleMetricSettings> metricSettings = new ArrayList<SingleMetricSettings>();
    private final int itemType;

    public MultipleMetricSettings()
    {
        this(0);
    }

    public MultipleMetricSettings(int itemType)
    {
        this.itemType = itemType;
    }

    public int getItemType()
    {
        return itemType;
    }

    public List<SingleMetricSettings> getMetricSettings()
    {
        return metricSettings;
    }

    /** The item's own settings of the metric; null when the item does not name it. */
    public SingleMetricSettings getSingleMetricSettings(Reference<POType.Metric> metricRef)
    {
        for (SingleMetricSettings settings : metricSettings)
        {
            if (metricRef.equals(settings.getMetricRef()))
            {
                return settings;
            }
        }
        return null;
    }
}
