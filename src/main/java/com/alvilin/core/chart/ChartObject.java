package com.alvilin.core.chart;

import com.alvilin.core.chart.netcharts.NetchartChartHelperInterface;

import java.awt.Dimension;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import netcharts.pro.charts.bar.NFBarchart;
import netcharts.pro.util.NFServerGeneratedImage;

/**
 * A chart of a chart definition (ChartFactory): its labels, series and features (title, axis
 * titles, value axis, colors), drawn as an image with its image map (displayImage).
 */
public class ChartObject
{
    /** What the chart's layout takes: how many series of each kind. */
    public static class MetaData
    {
        private final int maxBarSeries;

        MetaData(int maxBarSeries)
        {
            this.maxBarSeries = maxBarSeries;
        }

        public int getMaxBarSeries()
        {
            return maxBarSeries;
        }

        public int getMaxLineSeries()
        {
            return 0;
        }

        public int getMaxPieSeries()
        {
            return 0;
        }
    }

    private final ChartDef chartDef;
    private final MetaData metaData = new MetaData(Integer.MAX_VALUE);
    private ChartDataSerie labelSerie;
    private final Vector<ChartDataSerie> series = new Vector<ChartDataSerie>();
    private final HashMap<String, Object> features = new HashMap<String, Object>();

    ChartObject(ChartDef chartDef)
    {
        this.chartDef = chartDef;
    }

    public MetaData getMetaData()
    {
        return metaData;
    }

    public void setLabelSerie(ChartDataSerie labelSerie)
    {
        this.labelSerie = labelSerie;
    }

    public void setFeature(String name, Object feature)
    {
        features.put(name, feature);
    }

    /** Puts the series at the index (after the last when beyond it). */
    public void addSerie(int index, ChartDataSerie serie)
    {
        series.add(Math.min(index, series.size()), serie);
    }

    /**
     * The chart drawn at the size as a PNG, with the HTML of its image map (the key names the map);
     * a chart without series shows a "no data" series unless highlightZeroSeries.
     */
    public ChartDisplayData displayImage(Dimension size, long key, boolean highlightZeroSeries) throws IOException
    {
        NFBarchart chart = new NFBarchart();
        NetchartChartHelperInterface helper = NetchartChartHelperInterface.forBarchart(chart);
        helper.refreshGraph(chart, labelSerie, series.isEmpty() ? null : series, features, highlightZeroSeries);
        NFServerGeneratedImage image = new NFServerGeneratedImage(chart, size.width, size.height);
        return new ChartDisplayData(image.getImage(), helper.generateAreaMap(image.getMapElements(), key, chart, chartDef),
            size.width, size.height);
    }
}
