package com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers;

import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.MultipleMetricSettings;

/**
 * What the KPI tab of a sheet shows of the metrics of an item.
 */
public class MetricEditorHelper
{
    private MetricEditorHelper()
    {
    }

    /**
     * Whether the item of the settings records the metric: it names the metric in its settings, or
     * the metric's configuration for the item type has default settings, which the item takes.
     */
    public static boolean isIncluded(Reference<POType.Metric> metricRef, Metric metric, MultipleMetricSettings settings)
    {
        if (settings.getSingleMetricSettings(metricRef) != null)
        {
            return true;
        }
        MetricItemTypeConfiguration configuration = metric.getItemTypeConfiguration(settings.getItemType());
        return configuration != null && configuration.getDefaultSettings() != null;
    }
}
