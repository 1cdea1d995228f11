package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * A chart of a report: its name and its definition script, whose value is the chart's definition
 * (ChartDef's text form) with the data to draw.
 */
public class ReportChart implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String chartDefinition;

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
