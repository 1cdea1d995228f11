package com.alvilin.data.metric;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the metrics (KPIs) a diagram or one of its flow objects records: one
 * SingleMetricSettings for each metric the item names (by a reference relative to the item's
 * versioning context). Metrics it does not name take their configuration's defaults.
 */
public class MultipleMetricSettings implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<SingleMetricSettings> metricSettings = new ArrayList<SingleMetricSettings>();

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
