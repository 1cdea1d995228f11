package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.Serializable;
import java.util.List;

/**
 * A data source of a report with the filters (layout links) its users may set.
 */
public class ReportDatasource implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<ReportDatasourceLayoutLink> reportDatasourceLayoutLinks = CollectionsFactory.newArrayList();

    public List<ReportDatasourceLayoutLink> getReportDatasourceLayoutLinks()
    {
        return reportDatasourceLayoutLinks;
    }
}
