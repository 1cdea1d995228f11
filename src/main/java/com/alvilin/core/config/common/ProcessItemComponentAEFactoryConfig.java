package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The designer's settings of one kind of service step: its name (e.g. ILOGConnector) and the class
 * of the factory that makes its edit parts in the service editor.
 */
public class ProcessItemComponentAEFactoryConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String factoryClass;

    public ProcessItemComponentAEFactoryConfig(String name, String factoryClass)
    {
        this.name = name;
        this.factoryClass = factoryClass;
    }

    public String getName()
    {
        return name;
    }

    public String getFactoryClass()
    {
        return factoryClass;
    }
}
