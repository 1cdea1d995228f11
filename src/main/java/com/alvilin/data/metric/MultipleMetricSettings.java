package com.alvilin.data.metric;

import java.io.Serializable;

/**
 * The settings of the metrics (KPIs) a diagram or one of its flow objects records.
 */
public class MultipleMetricSettings implements Serializable
{
    private static final long serialVersionUID = 1L;
}
