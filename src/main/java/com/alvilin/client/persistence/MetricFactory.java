/*
 * One shared factory, reached only through getInstance since its constructor is private, ties the
 * versioned base factory to the metric type and makes new metrics.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds and saves the metrics through the persistence services.
 */
public class MetricFactory extends AbstractVersionedPOFactory<POType.Metric, Metric>
{
    private static final MetricFactory instance = new MetricFactory();

    private MetricFactory()
    {
        super(POType.Metric);
    }

    public static MetricFactory getInstance()
    {
        return instance;
    }

    @Override
    public Metric create()
    {
        // Clock time basis and unit 4 (numbers) by the field defaults; no name or guid.
        return new Metric();
    }
}
