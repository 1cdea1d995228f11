package com.alvilin.core.chart;

import java.io.Serializable;

/**
 * The text of a chart's title or of an axis's title ("title", "leftLabel", "bottomLabel").
 */
public class ChartLabelFeature implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String text;

    public ChartLabelFeature(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
