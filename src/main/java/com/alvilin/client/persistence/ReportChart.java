package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;

/**
 * A chart of a report: its name and its definition script, whose value is the chart's definition
 * (ChartDef's text form) with the data to draw.
 */
public class ReportChart extends ReportPart<POType.ReportChart>
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String chartDefinition;

    @Override
    public POType.ReportChart getPOType()
    {
        return POType.ReportChart;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getChartDefinition()
    {
        return chartDefinition;
    }

    public void setChartDefinition(String chartDefinition)
    {
        this.chartDefinition = chartDefinition;
    }
}
