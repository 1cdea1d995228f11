package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * An input or output of a service: its name, description, kind, variable type (a reference to a
 * TWClass), and whether it has a default and is a list.
 */
public class TWProcessParameter implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<?> id;
    private String name;
    private String description;
    private int parameterType;
    private Reference<POType.TWClass> classId;
    private boolean hasDefault;
    private boolean isArrayOf;

    public ID<?> getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public int getParameterType()
    {
        return parameterType;
    }

    public Reference<POType.TWClass> getClassId()
    {
        return classId;
    }

    public boolean getHasDefault()
    {
        return hasDefault;
    }

    public boolean getIsArrayOf()
    {
        return isArrayOf;
    }
}
