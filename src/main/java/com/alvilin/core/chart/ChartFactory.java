package com.alvilin.core.chart;

/**
 * Makes the chart of a chart definition; the charts drawn here are bar charts (the charting
 * helpers of 007 have the bar chart's).
 */
public class ChartFactory
{
    private static final ChartFactory instance = new ChartFactory();

    public static ChartFactory getInstance()
    {
        return instance;
    }

    public ChartObject getChartObject(ChartDef chartDef)
    {
        return new ChartObject(chartDef);
    }
}
