/*
 * Holds one parameter as a name and a value; ProcessItemComponentConfig.getParameterValue returns
 * the value of the first parameter whose name matches.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * One parameter of a kind of service step (processItemComponents/component/parameter).
 */
public class ProcessItemComponentParameterConfig implements Serializable
{
    private String name;
    private String value;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
