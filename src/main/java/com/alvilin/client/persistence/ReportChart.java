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
    private com.alvilin.client.persistence.common.Reference<POType.Layout> layoutRef;
    private org.jdom.Element dataElement;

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

    /** The layout the chart is drawn with. */
    public com.alvilin.client.persistence.common.Reference<POType.Layout> getLayoutRef()
    {
        return layoutRef;
    }

    public void setLayoutRef(com.alvilin.client.persistence.common.Reference<POType.Layout> layoutRef)
    {
        this.layoutRef = layoutRef;
    }

    /** The chart's data: its features (labels) and what it shows. */
    public org.jdom.Element getDataElement()
    {
        return dataElement;
    }

    public void setDataElement(org.jdom.Element dataElement)
    {
        this.dataElement = dataElement;
    }
}
