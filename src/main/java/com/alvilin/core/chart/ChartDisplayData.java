/*
 * Serializable holder for a rendered chart's image bytes, HTML text and pixel size, set in the
 * constructor and only read afterwards.
 */
package com.alvilin.core.chart;

import java.io.Serializable;

public class ChartDisplayData implements Serializable
{
    private byte[] imageData;
    private String htmlData;

    private int width;
    private int height;

    public ChartDisplayData(byte[] imageData, String htmlData, int width, int height)
    {
        // The array is stored as given, not copied.
        this.imageData = imageData;
        this.htmlData = htmlData;
        this.width = width;
        this.height = height;
    }

    public byte[] getImageData()
    {
        return imageData;
    }

    public String getHtmlData()
    {
        return htmlData;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
