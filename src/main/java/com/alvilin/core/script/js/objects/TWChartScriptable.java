package com.alvilin.core.script.js.objects;

import com.alvilin.client.persistence.ReportChart;
import com.alvilin.core.script.js.AbstractTypeAwareScriptableObject;

/**
 * A chart of a report as its scripts see it (report.getChartInstance(name)).
 */
public class TWChartScriptable extends AbstractTypeAwareScriptableObject
{
    private static final long serialVersionUID = 1L;

    private ReportChart chart;
    private ReportScriptable report;

    public String getClassName()
    {
        return "TWChart";
    }

    public void setReportChartObject(ReportChart chart, ReportScriptable report)
    {
        this.chart = chart;
        this.report = report;
    }

    public String jsGet_name()
    {
        return chart.getName();
    }
}
