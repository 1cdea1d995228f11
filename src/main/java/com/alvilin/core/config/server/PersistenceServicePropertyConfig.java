package com.alvilin.core.config.server;

import java.io.Serializable;

/** A named setting of a persistence service handler, e.g. isNameUnique. */
public class PersistenceServicePropertyConfig implements Serializable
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
