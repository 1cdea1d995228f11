package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeMetricElement;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

/**
 * Library handler for the metric items (POType.Metric), the key under which LibraryHandlerFactory
 * registers it. Their tree elements carry the metric's unit and item type configurations.
 */
public class MetricLibraryHandler extends VersionedLibraryHandler<POType.Metric, AbstractLibraryPO<POType.Metric>>
{
    public POType.Metric getPOType()
    {
        return POType.Metric;
    }

    @Override
    public TWTreeElement<POType.Metric> createTreeElementWithTags(POVersionSummary<POType.Metric> summary) throws AlraNoException
    {
        Metric metric = MetricFactory.getInstance().findByPrimaryKey(VersionedAccess.get().getThreadVersioningContext(), summary.getId());
        return new TWTreeMetricElement(summary, metric.getUnit(), metric.getItemTypeConfigurations());
    }
}
