package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * One system class of common/stSupportedObjects: the class's name and the JSMapperHelper class
 * that makes its script objects (jsClass).
 */
public class JSMappingsSystemClassConfig implements Serializable
{
    private String name;
    private String jsClass;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getJsClass()
    {
        return jsClass;
    }

    public void setJsClass(String jsClass)
    {
        this.jsClass = jsClass;
    }
}
