/*
 * One shared factory, reached through getInstance, ties the versioned base factory to the org
 * chart type and makes each new chart with a guid of its own.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

/**
 * Finds and saves the org charts through the persistence services.
 */
public class OrgChartFactory extends AbstractVersionedPOFactory<POType.OrgChart, OrgChart>
{
    private static final OrgChartFactory instance = new OrgChartFactory();

    private OrgChartFactory()
    {
        super(POType.OrgChart);
    }

    public static OrgChartFactory getInstance()
    {
        return instance;
    }

    @Override
    public OrgChart create()
    {
        OrgChart orgChart = new OrgChart();
        // The guid is set at creation; the name and the chart data stay null until set.
        orgChart.setGuid(GUID.generateGUID());
        return orgChart;
    }
}
