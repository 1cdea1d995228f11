package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A business data alias: the name of a searchable field of processes with its type. Its
 * type-qualified name ("name:Type", see BusinessDataUtil) is how searches name it.
 */
public class BusinessDataAlias implements Serializable, Comparable<BusinessDataAlias>
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final BusinessDataType type;

    public BusinessDataAlias(String name, BusinessDataType type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public BusinessDataType getType()
    {
        return type;
    }

    public String getTypeQualifiedVariableName()
    {
        return BusinessDataUtil.qualify(name, type);
    }

    public int compareTo(BusinessDataAlias other)
    {
        return name.compareTo(other.name);
    }
}
