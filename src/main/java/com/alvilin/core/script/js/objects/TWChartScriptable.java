package com.alvilin.core.script.js.objects;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartLabelFeature;
import com.alvilin.core.chart.ChartObject;
import com.alvilin.core.chart.ChartUtils;
import com.alvilin.core.script.js.AbstractTypeAwareScriptableObject;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.data.CreateManualReportData;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;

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

    /**
     * The chart as its definition draws it, as an image (an inline PNG) of that size, over its
     * report's data: the rows of the query of the service of the report's first data source (its
     * script's lines after the first, as the portal reads a saved report's), labels in the first
     * column and values in the second.
     */
    public String jsFunction_display(int width, int height) throws AlraNoException, IOException
    {
        VersioningContext context = JavaScriptRunner.getCurrentVersioningContext();
        ChartObject drawn = ChartFactory.getInstance().getChartObject(new ChartDef(chart.getName(), null,
            ChartUtils.evaluateChartDefScript(context, chart.getChartDefinition())));
        Report owner = report.getReport();
        ReportDatasource source = owner.getReportDatasources().isEmpty() ? null : owner.getReportDatasources().get(0);
        if (source != null && !source.getReportDatasourceServiceLinks().isEmpty())
        {
            TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(context, source.getReportDatasourceServiceLinks().get(0).getServiceRef());
            String script = ((Script) service.getProcessItems("Script").get(0).getTWComponentPO()).getScript();
            CreateManualReportData data = ClientServicesDelegateFactory.getInstance().newInstance().createManualReportData(script.substring(script.indexOf('\n') + 1));
            drawn.setLabelSerie(new ChartDataSerie("bottom labels", 99, new ArrayList<Object>(data.getLabels())));
            drawn.setFeature("title", new ChartLabelFeature(chart.getName()));
            int serieType = drawn.getMetaData().getMaxBarSeries() > 0 ? 2 : drawn.getMetaData().getMaxLineSeries() > 0 ? 4 : 3;
            drawn.addSerie(0, new ChartDataSerie(chart.getName(), serieType, new ArrayList<Object>(data.getData())));
        }
        return "<img src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(drawn.displayImage(new Dimension(width, height), 0, true).getImageData())
            + "\" alt=\"" + chart.getName() + "\"/>";
    }
}
