/*
 * Holds one data source of a report: its name, the filters its users may set as layout links, and
 * the service links that supply its data.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

/**
 * A data source of a report with the filters (layout links) its users may set.
 */
public class ReportDatasource extends ReportPart<POType.ReportDatasource>
{
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Both lists start empty and are final; they are returned as they are, so parts are added
     * through the getters and the data source keeps no copy.
     */
    private final List<ReportDatasourceLayoutLink> reportDatasourceLayoutLinks = CollectionsFactory.newArrayList();
    private final List<ReportDatasourceServiceLink> reportDatasourceServiceLinks = CollectionsFactory.newArrayList();

    @Override
    public POType.ReportDatasource getPOType()
    {
        return POType.ReportDatasource;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<ReportDatasourceLayoutLink> getReportDatasourceLayoutLinks()
    {
        return reportDatasourceLayoutLinks;
    }

    public List<ReportDatasourceServiceLink> getReportDatasourceServiceLinks()
    {
        return reportDatasourceServiceLinks;
    }
}
