package com.alvilin.core.chart.netcharts;

import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.core.chart.ChartDef;

import java.util.HashMap;
import java.util.Vector;

import netcharts.pro.charts.bar.NFBarchart;
import netcharts.pro.common.NFGraph;
import netcharts.pro.util.NFServerGeneratedImage;

/**
 * Puts a chart's series, labels and features into a chart of the charting library and makes the
 * image map of the drawn chart (its drill-down links).
 */
public interface NetchartChartHelperInterface
{
    void refreshGraph(NFGraph g, ChartDataSerie labels, Vector series, HashMap features, boolean highlightZeroSeries);

    String generateAreaMap(NFServerGeneratedImage.MapElement[] elements, long key, NFGraph g, ChartDef def);

    /** The helper of a bar chart. */
    static NetchartChartHelperInterface forBarchart(NFBarchart chart)
    {
        return new BarchartHelper(chart);
    }
}
