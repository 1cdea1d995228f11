package com.alvilin.core.chart;

import java.io.Serializable;
import java.util.List;

/**
 * A series of a chart: its name, its kind (2 bars, 3 pie slices, 4 a line, 99 the labels) and its
 * values, one a label.
 */
public class ChartDataSerie implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String serieName;
    private final int serieType;
    private final List<Object> serieData;

    public ChartDataSerie(String serieName, int serieType, List<Object> serieData)
    {
        this.serieName = serieName;
        this.serieType = serieType;
        this.serieData = serieData;
    }

    public String getSerieName()
    {
        return serieName;
    }

    public int getSerieType()
    {
        return serieType;
    }

    public List<Object> getSerieData()
    {
        return serieData;
    }
}
