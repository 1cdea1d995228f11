package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Where the XSL transformations are looked up, and how many compiled ones are kept.
 */
public class TransformationsConfig implements Serializable
{
    private String xslDefaultLocation;
    private int xslCacheMaxSize;

    public String getXslDefaultLocation()
    {
        return xslDefaultLocation;
    }

    public void setXslDefaultLocation(String xslDefaultLocation)
    {
        this.xslDefaultLocation = xslDefaultLocation;
    }

    public int getXslCacheMaxSize()
    {
        return xslCacheMaxSize;
    }

    public void setXslCacheMaxSize(int xslCacheMaxSize)
    {
        this.xslCacheMaxSize = xslCacheMaxSize;
    }
}
