package com.alvilin.core.chart;

import java.io.Serializable;
import java.util.List;

/**
 * The colors of a chart's series ("colorTable"), in series order.
 */
public class ChartColorTableFeature implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<Object> colorTable;

    public ChartColorTableFeature(List<Object> colorTable)
    {
        this.colorTable = colorTable;
    }

    public List<Object> getColorTable()
    {
        return colorTable;
    }
}
